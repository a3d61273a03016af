// Stand-in for Minecraft's VoxelShape: a union of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    /** isEmpty */ public boolean m_83281_() { return boxes.isEmpty(); }
    /** toAabbs */ public List<AABB> m_83299_() { return new ArrayList<>(boxes); }
    /** max */ public double m_83297_(Direction.Axis a) { return boxes.stream().mapToDouble(b -> b.m_82374_(a)).max().orElse(Double.NEGATIVE_INFINITY); }
    /** bounds */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return boxes.stream().reduce(AABB::m_82367_).get();
    }
    /** move */ public VoxelShape m_83216_(double x, double y, double z) { return new VoxelShape(boxes.stream().map(b -> b.m_82386_(x, y, z)).toList()); }
    /** clip: the nearest box face the segment meets, relative to pos. */
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 best = null; AABB bestBox = null;
        for (AABB b : boxes) {
            AABB moved = b.m_82338_(pos);
            var hit = moved.m_82371_(from, to);
            if (hit.isPresent() && (best == null || from.m_82557_(hit.get()) < from.m_82557_(best))) { best = hit.get(); bestBox = moved; }
        }
        if (best == null) return null;
        Vec3 c = bestBox.m_82399_();
        // The face is picked from the hit point's offset from the box centre, scaled by the box
        // size; vanilla takes the face the ray crossed, and for a start inside the shape the face
        // opposite the ray's nearest direction.
        Direction face = Direction.m_122372_((best.f_82479_ - c.f_82479_) / bestBox.m_82362_(), (best.f_82480_ - c.f_82480_) / bestBox.m_82376_(), (best.f_82481_ - c.f_82481_) / bestBox.m_82385_());
        return new BlockHitResult(best, face, pos, bestBox.m_82390_(from));
    }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
