// Stand-in for Minecraft's ContainerListener: told by a menu's broadcastChanges which slot now holds what.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike vanilla's listener, this stub has no dataChanged method, so only slot changes can be
 * heard.
 */
public interface ContainerListener {
    /** slotChanged */
    void m_7934_(AbstractContainerMenu menu, int slot, ItemStack stack);
}
