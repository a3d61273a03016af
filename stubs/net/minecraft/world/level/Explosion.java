// Stand-in for Minecraft's Explosion: an explosion that happened; it destroys and damages nothing here.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class Explosion {
    /**
     * Keeps none of its arguments, unlike Minecraft's constructor, which stores them for explode
     * and finalizeExplosion.
     */
    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                     double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {}

    public enum BlockInteraction { KEEP, DESTROY }
}
