// Stand-in for Minecraft's MobType: creature kinds that enchantments and effects care about.
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's ARTHROPOD and ILLAGER kinds.
 */
public class MobType {
    /** UNDEFINED */
    public static final MobType f_21640_ = new MobType();
    /** UNDEAD */
    public static final MobType f_21641_ = new MobType();
    /** WATER */
    public static final MobType f_21644_ = new MobType();
}
