/*
 * Holds a SpellInventory's items, cooldown timers and loadout for sending or restoring, passing
 * stacks through m_41777_ on the way in and again on every read of items().
 */
package org.prisalor.rottenruins.gameplay.magic.inventory;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.state.SpellLoadoutState;

public record SpellInventorySnapshot(
    List<ItemStack> items,
    Map<String, Integer> cooldowns,
    SpellLoadoutState.Snapshot loadout
) {

    public SpellInventorySnapshot {
        // toList and Map.copyOf give unmodifiable collections; a null list, map, map entry or
        // loadout throws NullPointerException.
        items = items.stream().map(ItemStack::m_41777_).toList();
        cooldowns = Map.copyOf(cooldowns);
        loadout = Objects.requireNonNull(loadout);
    }

    @Override
    public List<ItemStack> items() {
        return items.stream().map(ItemStack::m_41777_).toList();
    }
}
