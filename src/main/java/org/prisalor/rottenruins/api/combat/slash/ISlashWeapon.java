package org.prisalor.rottenruins.api.combat.slash;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Optional callbacks for {@link SlashSpec}-based weapons.  All methods except
 * {@link #slashSpec(Player, ItemStack)} have defaults.
 */
public interface ISlashWeapon {
    /** Static geometry, timing, audio and pose cycle for this weapon. */
    SlashSpec slashSpec(Player player, ItemStack stack);

    /** Advances through the authored pose sequence by combo index. */
    default SlashPose selectSlashPose(Player player, ItemStack stack, SlashSpec spec, int comboIndex) {
        // floorMod keeps any combo index in range, including negative ones. With four poses, index
        // 5 picks poses[1] and -1 picks poses[3]. SlashSpec requires at least one pose, so size is
        // never zero.
        return spec.poses().get(Math.floorMod(comboIndex, spec.poses().size()));
    }

    /** Optionally vary the spec for a selected pose. */
    default SlashSpec slashSpecForPose(Player player, ItemStack stack, SlashPose pose, SlashSpec base) {
        return base;
    }

    /** Whether a slash may start. */
    default boolean canStartSlash(SlashContext context) {
        return true;
    }

    default boolean canHitWithSlash(SlashContext context, LivingEntity target) {
        return true;
    }

    default boolean beforeSlashHit(SlashContext context, LivingEntity target) {
        return true;
    }

    /** Deals player attack damage by default; override for elemental, chaining, or class-specific damage. */
    default boolean applySlashDamage(SlashContext context, LivingEntity target, float damage) {
        // Returns the result of hurt, so false means the target took no damage from this hit.
        return target.m_6469_(context.player().m_269291_().m_269075_(context.player()), damage);
    }

    default float slashDamage(SlashContext context, LivingEntity target) {
        // Attack damage attribute plus the enchantment bonus against the target's mob type, all
        // scaled by the spec multiplier. For example, (7 + 1.25) * 1.5 = 12.375.
        return ((float) context.player().m_21133_(Attributes.f_22281_)
                + EnchantmentHelper.m_44833_(context.stack(), target.m_6336_()))
                * context.spec().damageMultiplier();
    }

    /** Whether slash hits may be critical. */
    default boolean allowsSlashCriticals(SlashContext context) {
        return true;
    }

    default float slashCriticalMultiplier(SlashContext context, LivingEntity target) {
        // 1.5 matches the vanilla critical multiplier.
        return 1.5f;
    }

    /**
     * Applies the critical multiplier only to the part of the damage that does not come from
     * enchantments; the enchantment bonus is kept unchanged.
     */
    default float slashCriticalDamage(SlashContext context, LivingEntity target,
                                      float normalDamage, float criticalMultiplier) {
        // Zero or negative damage is returned unchanged and never multiplied.
        if (normalDamage <= 0.0F) {
            return normalDamage;
        }
        // The scaled enchantment share is clamped to [0, normalDamage]. For example, normal 12
        // with an enchantment share of 3 and a multiplier of 1.5 gives 3 + 9 * 1.5 = 16.5.
        float enchantments = Math.min(normalDamage, Math.max(0.0F,
                EnchantmentHelper.m_44833_(context.stack(), target.m_6336_()) * context.spec().damageMultiplier()));
        return enchantments + (normalDamage - enchantments) * criticalMultiplier;
    }

    default SoundEvent slashCriticalSound(SlashContext context) {
        return SoundEvents.f_12313_;
    }

    default void onSlashCritical(SlashContext context, LivingEntity target, float criticalMultiplier) {
    }

    /** Fired when a slash starts. */
    default void onSlashStart(SlashContext context) {
    }

    default void onSlashPose(SlashContext context) {
    }

    /** Per-tick callback while the slash runs. */
    default void onSlashTick(SlashContext context, int elapsedTicks) {
    }

    default void onSlashHit(SlashContext context, LivingEntity target, float requestedDamage, boolean dealt) {
    }

    default void onSlashMiss(SlashContext context) {
    }

    /** Called when a slash finishes, with the number of successful hits. */
    default void onSlashEnd(SlashContext context, int hits) {
    }

    /** Called when a slash is cancelled. */
    default void onSlashCancelled(SlashContext context) {
    }
}
