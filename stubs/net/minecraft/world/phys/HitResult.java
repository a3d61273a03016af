// Stand-in for Minecraft's HitResult: where a ray hit, and what kind of thing it hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) { f_82445_ = location; }

    /** distanceTo */
    public double m_82448_(Entity e) { double dx = f_82445_.f_82479_ - e.m_20185_(), dy = f_82445_.f_82480_ - e.m_20186_(), dz = f_82445_.f_82481_ - e.m_20189_(); return dx * dx + dy * dy + dz * dz; }
    /** getType */ public abstract Type m_6662_();
    /** getLocation */ public Vec3 m_82450_() { return f_82445_; }

    public enum Type { MISS, BLOCK, ENTITY }
}
