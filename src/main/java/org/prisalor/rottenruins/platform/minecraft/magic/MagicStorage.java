/*
 * Converts mana state and spell inventory snapshots to and from CompoundTag for saving. Writers
 * and readers share the keys mana and restore_fraction for mana, and inventory, cooldowns,
 * selected_slot and wheel_slots for the pool. Both pool methods use a 64-slot item list, the same
 * size MagicNetworkCodec accepts over the network.
 */
package org.prisalor.rottenruins.platform.minecraft.magic;

import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.state.ManaState;
import org.prisalor.rottenruins.core.magic.state.SpellLoadoutState;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventorySnapshot;

/** NBT persistence of magic state. */
public final class MagicStorage {
    private MagicStorage() {}

    public static CompoundTag writeMana(ManaState.Stored state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("mana", state.mana());
        tag.m_128347_("restore_fraction", state.restoreFraction());
        return tag;
    }

    /**
     * Only mana has a fallback: a tag without "mana" yields initialMana. restore_fraction is read
     * as-is whether or not the key exists.
     */
    public static ManaState.Stored readMana(CompoundTag tag, int initialMana) {
        return new ManaState.Stored(
                tag.m_128441_("mana") ? tag.m_128451_("mana") : initialMana,
                tag.m_128459_("restore_fraction"));
    }

    public static CompoundTag writePool(SpellInventorySnapshot snapshot) {
        CompoundTag tag = new CompoundTag();

        // The snapshot is copied into a fixed 64-slot list. Extra items past slot 63 are not
        // saved, and shorter lists are padded. For example, 10 items leave slots 10 to 63 as the
        // empty stack.
        NonNullList<ItemStack> items = NonNullList.m_122780_(64, ItemStack.f_41583_);
        List<ItemStack> savedItems = snapshot.items();
        for (int i = 0; i < Math.min(items.size(), savedItems.size()); i++) {
            items.set(i, savedItems.get(i));
        }
        CompoundTag inventory = new CompoundTag();
        ContainerHelper.m_18973_(inventory, items);
        tag.m_128365_("inventory", inventory);

        CompoundTag cooldowns = new CompoundTag();
        // Each cooldown's string id becomes a tag key holding its tick count as an int.
        snapshot.cooldowns().forEach(cooldowns::m_128405_);
        tag.m_128365_("cooldowns", cooldowns);

        tag.m_128405_("selected_slot", snapshot.loadout().selected());
        tag.m_128385_("wheel_slots", snapshot.loadout().wheelSlots());
        return tag;
    }

    public static SpellInventorySnapshot readPool(CompoundTag tag) {
        // The result always has 64 slots. Any slot the saved inventory does not fill stays the
        // empty stack.
        NonNullList<ItemStack> items = NonNullList.m_122780_(64, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag.m_128469_("inventory"), items);

        LinkedHashMap<String, Integer> cooldowns = new LinkedHashMap<>();
        CompoundTag stored = tag.m_128469_("cooldowns");
        for (String key : stored.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            int ticks = stored.m_128451_(key);
            // This uses the same filter as the network decoder: keys whose parsed id is null and
            // non-positive tick counts are dropped. Expired cooldowns therefore disappear on load.
            if (id != null && ticks > 0) cooldowns.put(id.toString(), ticks);
        }

        return new SpellInventorySnapshot(items, cooldowns,
                new SpellLoadoutState.Snapshot(
                        tag.m_128451_("selected_slot"),
                        tag.m_128465_("wheel_slots")));
    }
}
