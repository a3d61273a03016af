// Stand-in for Minecraft's AirAndWaterRandomPos: a random point in a direction cone around a mob (no block checks).
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AirAndWaterRandomPos {
    /** getPos: plain, a point up to maxHorizontal away within angle of (dirX, dirZ), up to maxVertical up or down
     *  around yOffset; the real one also rejects solid blocks */
    @Nullable
    public static Vec3 m_148357_(PathfinderMob mob, int maxHorizontal, int maxVertical, int yOffset, double dirX, double dirZ, double angle) {
        RandomSource random = mob.m_217043_();
        double heading = Math.atan2(dirZ, dirX) - Math.PI / 2.0 + (2.0 * random.m_188500_() - 1.0) * angle;
        double distance = Math.sqrt(random.m_188500_()) * Math.sqrt(2.0) * maxHorizontal;
        double x = -distance * Math.sin(heading);
        double z = distance * Math.cos(heading);
        // One out-of-range roll gives null here; the real method repeats the roll several times
        // and keeps the best-scoring point.
        if (Math.abs(x) > maxHorizontal || Math.abs(z) > maxHorizontal) return null;
        int y = random.m_188503_(2 * maxVertical + 1) - maxVertical + yOffset;
        return new Vec3(Math.floor(mob.m_20185_() + x) + 0.5, Math.floor(mob.m_20186_()) + y, Math.floor(mob.m_20189_() + z) + 0.5);
    }
}
