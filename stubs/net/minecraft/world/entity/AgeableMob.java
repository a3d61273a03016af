// Stand-in for Minecraft's AgeableMob: a mob with an age (baby or adult); age is held, no growth.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Unlike the game's AgeableMob, this keeps no age, so nothing here grows or is a baby by age.
 */
public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }
}
