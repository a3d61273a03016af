// Stand-in for Minecraft's Container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** isEmpty */
    boolean m_7983_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem */
    ItemStack m_7407_(int slot, int count);

    /** removeItemNoUpdate */
    ItemStack m_8016_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** setChanged */
    void m_6596_();

    /** stillValid */
    boolean m_6542_(Player player);

    /** clearContent */
    void m_6211_();

    /** getMaxStackSize */
    default int m_6893_() { return 64; }

    /** startOpen */
    default void m_5856_(Player player) {}

    /** stopOpen */
    default void m_5785_(Player player) {}

    /** canPlaceItem */
    default boolean m_7013_(int slot, ItemStack stack) { return true; }

    /** canTakeItem */
    default boolean m_271862_(Container target, int slot, ItemStack stack) { return true; }

    /** countItem */
    default int m_18947_(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_41720_() == item) n += m_8020_(i).m_41613_();
        return n;
    }

    /** stillValidBlockEntity: the block entity is still there and the player is within 8 blocks */
    static boolean m_272074_(BlockEntity be, Player player) { return m_272129_(be, player, 8); }

    /** stillValidBlockEntity(be, player, distance) */
    static boolean m_272129_(BlockEntity be, Player player, int distance) {
        var level = be.m_58904_();
        var pos = be.m_58899_();
        if (level == null || level.m_7702_(pos) != be) return false;
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= (double) (distance * distance);
    }
}
