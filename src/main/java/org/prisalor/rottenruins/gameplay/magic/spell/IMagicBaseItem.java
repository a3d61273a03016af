/*
 * Describes a castable spell's fixed numbers and its server-side hooks, separate from any item
 * class. MagicStats finds an IMagicBaseItem on a held item and turns the base values into
 * per-player costs, cooldowns, ranges and damage. The casting code calls cast; for a KEEP spell it
 * then calls onKeepTick every keepTriggerInterval ticks until that returns false, followed by
 * onKeepStop. Most behaviour has defaults, so an implementation only needs its schools, using
 * type, numbers and cast.
 */
package org.prisalor.rottenruins.gameplay.magic.spell;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.SpellKind;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A spell: its static numbers and how it is cast. Not an Item, so that any type (a record in the
 * GameTests) can be a spell; the items extend CMagicBaseItem.
 */
public interface IMagicBaseItem {
    /** Every school of the spell, the primary first. */
    MagicTypes getMagicTypes();

    /** The primary school. */
    MagicType getMagicType();

    UsingType getUsingType();

    /**
     * Read through MagicStats.manaCost, which discounts it by the mana efficiency level of the
     * held staff.
     */
    int baseManaCost();

    /**
     * Mana per second while a KEEP channel lasts, discounted the same way by
     * MagicStats.keepCostPerSecond.
     */
    int baseKeepCostPerSecond();

    /**
     * MagicStats.cooldownTicks reduces this by the player's cooldown reduction attribute.
     */
    int baseCooldownTicks();

    /**
     * MagicStats.chargeTicks uses this unchanged except that a negative value becomes 0.
     */
    int baseChargeTicks();

    float baseDamage();

    /**
     * Runs the spell on the server. IMMEDIATELY and CHARGE spells run it once on release; KEEP
     * spells run it when the channel starts, then {@link #onKeepTick} on each pulse.
     *
     * @return whether the spell took effect; false spends no mana and starts no cooldown
     */
    boolean cast(ServerPlayer player, ItemStack stack, MagicCastContext context);

    default SpellKind getKind() {
        return SpellKind.ACTIVE;
    }

    /** Passive spells sit in the pool but cannot be cast. */
    default boolean isPassive() {
        return getKind().isPassive();
    }

    default boolean hasMagicType(MagicType type) {
        return getMagicTypes().contains(type);
    }

    /**
     * A special use: the held staff is a CastingStaff of one of the spell's schools.
     *
     * @param staff the stack casting the spell
     * @param other the stack in the other hand (unused by the default rule)
     */
    default boolean isSpecialUse(@NotNull ItemStack staff, @NotNull ItemStack other) {
        // The staff is matched against every school in getMagicTypes, not only the primary one, so
        // a staff of a secondary school also counts.
        return !staff.m_41619_() && staff.m_41720_() instanceof CastingStaff casting
                && hasMagicType(casting.getMagicType());
    }

    /** Smallest charge ratio a CHARGE release needs. */
    default float minChargeRatio() {
        return SpellDefinition.DEFAULT_MIN_CHARGE_RATIO;
    }

    /** Ticks between two {@link #onKeepTick} pulses of a KEEP spell. */
    default int keepTriggerInterval() {
        return SpellDefinition.DEFAULT_KEEP_TRIGGER_INTERVAL;
    }

    /** Base range of targeted spells, in blocks; 0 for spells without a range. */
    default double baseTargetRange() {
        // MagicStats.targetRange multiplies this by the power scale, so 0 stays 0 whatever the
        // player's power.
        return 0.0D;
    }

    /** Whether the cast needs an entity target (KEEP spells lock one when the channel starts). */
    default boolean needsTarget() {
        return false;
    }

    /** Factor on the spell's cooldown for this cast. */
    default float cooldownMultiplier(@NotNull MagicCastContext context) {
        // 1.0 leaves the computed cooldown as it is; the context lets an override vary it per
        // cast.
        return 1.0F;
    }

    /**
     * One pulse of a KEEP spell.
     *
     * @return false ends the channel
     */
    default boolean onKeepTick(@NotNull ServerPlayer player, @NotNull ItemStack stack, int heldTicks,
                               int interval, @Nullable LivingEntity target) {
        // Returning true by default keeps the channel running until something else stops it.
        return true;
    }

    /** The channel of a KEEP spell ended, after releaseTicks held ticks. */
    default void onKeepStop(@NotNull ServerPlayer player, @NotNull ItemStack stack, int releaseTicks) {
    }
}
