package org.prisalor.rottenruins.gameplay.magic.spell;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.model.MagicType;

/**
 * Gameplay handheld implement that powers a magic item.
 */
public interface CastingStaff {
    /** The school a staff strengthens. */
    MagicType getMagicType();

    /**
     * The staff's native multiplier for this spell's grade. Default: 0.
     */
    default float gradeSpellBonus() {
        // Zero means the staff adds no grade bonus of its own.
        return 0.0f;
    }

    /**
     * Whether this staff can host the given spell. Default: true.
     */
    default boolean accepts(ItemStack staff, IMagicBaseItem magic) {
        // Any spell is hosted unless an implementation narrows this.
        return true;
    }

    /** Whether this staff's {@link #getMagicType()} bonus applies. Default: true. */
    default boolean providesSchoolBonus() {
        // Returning false keeps the staff usable but drops its school bonus.
        return true;
    }

    /**
     * Called after a staff-backed cast completes. Default: does nothing.
     */
    default void onCastComplete(ServerPlayer caster, InteractionHand hand, ItemStack staff) {
    }
}
