/*
 * Exercises three geometry helpers with no game running: the swept slash volume's arc test against
 * boxes, the trail history's sampling with restarts and pruning, and the garden monument's chunk
 * slices, material lookup and quarter-turn rotation.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.core.combat.slash.SweptSlashVolume;
import org.prisalor.rottenruins.core.combat.slash.TrailHistory;
import org.prisalor.rottenruins.core.combat.slash.SweptSlashVolume.Box;
import org.prisalor.rottenruins.core.combat.slash.SweptSlashVolume.Vec;
import org.prisalor.rottenruins.core.worldgen.GardenMonument;
import org.prisalor.rottenruins.core.worldgen.GardenMonument.Kind;
import org.prisalor.rottenruins.core.worldgen.GardenMonument.Material;

class GeometryRulesTest {
    private static final Vec FORWARD = new Vec(0, 0, 1);
    private static final Vec RIGHT = new Vec(1, 0, 0);

    /**
     * A box at the given point with a 0.3, 0.9, 0.3 extent vector.
     */
    private static Box at(double x, double y, double z) {
        return new Box(new Vec(x, y, z), new Vec(0.3, 0.9, 0.3));
    }

    @Test
    void slashHitsInsideTheArcOnly() {
        // With forward +z and right +x: a box 2 ahead and one on the 45-degree line hit; one 4
        // ahead, one behind, one about 85 degrees to the side and one 3 up all miss.
        SweptSlashVolume arc = new SweptSlashVolume(FORWARD, RIGHT, 3.0, 0.0, 90.0, 0.5);
        assertTrue(arc.intersects(at(0, 0, 2)));
        assertTrue(arc.intersects(at(1.4, 0, 1.4)));
        assertFalse(arc.intersects(at(0, 0, 4)));
        assertFalse(arc.intersects(at(0, 0, -2)));
        assertFalse(arc.intersects(at(2.5, 0, 0.2)));
        assertFalse(arc.intersects(at(0, 3, 2)));
        // Forward equal to right is rejected, and so are equal third and fourth numbers.
        assertThrows(IllegalArgumentException.class, () -> new SweptSlashVolume(FORWARD, FORWARD, 3, 0, 90, 0.5));
        assertThrows(IllegalArgumentException.class, () -> new SweptSlashVolume(FORWARD, RIGHT, 3, 3, 90, 0.5));
    }

    @Test
    void trailRestartsOnJumpsAndKeepsTheNewestSamples() {
        TrailHistory trail = new TrailHistory();
        List<TrailHistory.Point> base = List.of(new TrailHistory.Point(0, 0, 0), new TrailHistory.Point(0, 1, 0));
        List<TrailHistory.Point> near = List.of(new TrailHistory.Point(0.5, 0, 0), new TrailHistory.Point(0.5, 1, 0));
        List<TrailHistory.Point> far = List.of(new TrailHistory.Point(9, 0, 0), new TrailHistory.Point(9, 1, 0));
        // One point is not enough to append; two points at time 0 start the trail, and a second
        // append at that same time is refused.
        assertFalse(trail.append(0, base.subList(0, 1), 1, 8));
        assertTrue(trail.append(0, base, 1, 8));
        assertFalse(trail.append(0, near, 1, 8));
        assertTrue(trail.append(1, near, 1, 8));
        assertEquals(2, trail.samples().size());
        // The far points sit 8.5 blocks from the near ones, a jump, so the trail restarts with
        // only the new sample.
        assertTrue(trail.append(2, far, 1, 8));
        assertEquals(1, trail.samples().size());
        // With a limit of 3, appends at times 3 to 11 leave only the newest three, 9, 10 and 11;
        // prune(13, 3) then drops 9, the only one before 13 - 3 = 10.
        for (int t = 3; t < 12; t++) trail.append(t, far, 1, 3);
        assertEquals(List.of(9.0, 10.0, 11.0), trail.samples().stream().map(TrailHistory.Sample::time).toList());
        trail.prune(13, 3);
        assertEquals(List.of(10.0, 11.0), trail.samples().stream().map(TrailHistory.Sample::time).toList());
    }

    @Test
    void monumentSlicesFollowChunksAndRotationTurnsTheShape() {
        GardenMonument.Placement placement = new GardenMonument.Placement(Kind.EMPTY_THRONE, 0, 64, 0, 0);
        List<GardenMonument.Slice> slices = placement.slices();
        // 49 slices form a 7 by 7 grid of chunks; the first covers -48 to -33 on both axes, the
        // last only the single column at 48.
        assertEquals(49, slices.size());
        assertEquals(new GardenMonument.Slice(-48, -48, -33, -33), slices.get(0));
        assertEquals(new GardenMonument.Slice(48, 48, 48, 48), slices.get(slices.size() - 1));

        // 55 above the origin at z 10 is log; x 49 lies outside the shape and reads KEEP.
        assertEquals(Material.LOG, placement.at(0, 64 + 55, 10));
        assertEquals(Material.KEEP, placement.at(49, 64, 0));
        GardenMonument.Placement turned = new GardenMonument.Placement(Kind.EMPTY_THRONE, 0, 64, 0, 1);
        // A quarter turn moves that log from z 10 to x -10; rotation 4 is rejected.
        assertEquals(Material.LOG, turned.at(-10, 64 + 55, 0));
        assertNotEquals(Material.LOG, turned.at(0, 64 + 55, 10));
        assertThrows(IllegalArgumentException.class, () -> new GardenMonument.Placement(Kind.SUNKEN_CROWN, 0, 0, 0, 4));
        assertEquals(Material.KEEP, GardenMonument.sample(Kind.SUNKEN_CROWN, 0, 10, 0));
    }
}
