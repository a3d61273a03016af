package org.prisalor.rottenruins.gameplay.magic.spell;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * A {@link CastingStaff} that keeps its own mana reserve.
 */
public interface ManaReserve extends CastingStaff {
    /**
     * Whether this reserve backs {@code magic}.
     */
    boolean usesReserve(IMagicBaseItem magic);

    /** Mana currently stored in this staff. */
    int mana(ItemStack staff);

    /** Writes the stored reserve. */
    void setMana(ItemStack staff, int mana);

    /** Called when the reserve is exhausted. */
    void onReserveEmpty(ServerPlayer caster, InteractionHand hand, ItemStack staff);
}
