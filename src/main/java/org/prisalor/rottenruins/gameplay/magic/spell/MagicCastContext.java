package org.prisalor.rottenruins.gameplay.magic.spell;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runtime context passed into magic execution.
 *
 * @param slot         hotbar slot for the cast source; negative when the cast
 *                     does not come from a slot
 * @param hand         hand holding the spell or staff that owns the cast
 * @param heldTicks    number of ticks the using hand has been held when the
 *                     spell is executed
 * @param chargeRatio  charge of the cast
 * @param target       optional entity target attached to this cast;
 *                     {@link #hasTarget()} indicates whether it is set
 * @param specialUse   whether this is a special-use cast
 */
public record MagicCastContext(
        int slot,
        @NotNull InteractionHand hand,
        int heldTicks,
        float chargeRatio,
        @Nullable LivingEntity target,
        boolean specialUse
) {

    /**
     * Convenience form: no target and not a special-use cast.
     */
    public MagicCastContext(int slot, @NotNull InteractionHand hand, int heldTicks, float chargeRatio) {
        this(slot, hand, heldTicks, chargeRatio, null, false);
    }

    /**
     * Same as the full constructor with specialUse fixed to false.
     */
    public MagicCastContext(int slot, @NotNull InteractionHand hand, int heldTicks, float chargeRatio, @Nullable LivingEntity target) {
        this(slot, hand, heldTicks, chargeRatio, target, false);
    }

    /** Instant cast at a hotbar slot with minimal hold parameters. */
    public static MagicCastContext instant(@NotNull InteractionHand hand, int slot) {
        // Instant casts report zero held ticks and a full charge ratio of 1.0.
        return new MagicCastContext(slot, hand, 0, 1.0f, null, false);
    }

    /** Instant cast at a hotbar slot with an explicit target entity. */
    public static MagicCastContext instant(@NotNull InteractionHand hand, int slot, @Nullable LivingEntity target) {
        return new MagicCastContext(slot, hand, 0, 1.0f, target, false);
    }

    /** Whether this context was created from a hotbar slot. */
    public boolean fromSlot() {
        // Slot 0 counts as slot-backed; only negative slots mean the cast has no slot.
        return slot >= 0;
    }

    /** Whether a target entity is attached. */
    public boolean hasTarget() {
        return target != null;
    }

    /** Return a copy with a different target. */
    @NotNull
    public MagicCastContext withTarget(@Nullable LivingEntity newTarget) {
        // Records are immutable, so a change yields a new context with every other component
        // carried over.
        return new MagicCastContext(slot, hand, heldTicks, chargeRatio, newTarget, specialUse);
    }

    /** Return a copy with the specialUse flag set. */
    @NotNull
    public MagicCastContext withSpecialUse(boolean isSpecialUse) {
        // Target, hand, slot and charge are kept; only the flag changes.
        return new MagicCastContext(slot, hand, heldTicks, chargeRatio, target, isSpecialUse);
    }

    /** Resolve the staff or spell implement held for this context. */
    @NotNull
    public ItemStack staffOf(@NotNull LivingEntity entity) {
        return entity.m_21120_(hand);
    }

    /**
     * Explicit accessor only to carry the nullability annotation; it must keep returning the
     * component unchanged.
     */
    @NotNull
    public InteractionHand hand() {
        return hand;
    }

    @Nullable
    public LivingEntity target() {
        return target;
    }
}
