// Stand-in for Minecraft's LootPoolEntry: one choosable outcome of a pool roll, with its weight.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootPoolEntry {
    /** getWeight */
    int m_7067_(float luck);
    /** createItemStack */
    void m_6941_(Consumer<ItemStack> consumer, LootContext context);
}
