/*
 * Encodes mana views and spell inventory snapshots into a FriendlyByteBuf and decodes them back.
 * Each read method consumes fields in exactly the order its write method produces them, so any
 * change to one side needs the same change on the other. Every list or map length passes through
 * requireCount on both sides. An oversized or negative count therefore throws before the loop or
 * array it would size.
 */
package org.prisalor.rottenruins.platform.minecraft.magic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.state.ManaState;
import org.prisalor.rottenruins.core.magic.state.SpellLoadoutState;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventorySnapshot;

/** Network serialization of magic state; collection sizes are bounded here. */
public final class MagicNetworkCodec {
    /**
     * Items are capped by the literal 64 in both pool methods, matching the 64-slot inventory
     * MagicStorage saves.
     */
    private static final int MAX_COOLDOWNS = 16_384;
    private static final int MAX_WHEEL_SLOTS = 24;

    private MagicNetworkCodec() {}

    public static void writeMana(FriendlyByteBuf buf, ManaState.View state) {
        buf.m_130130_(state.mana());
        buf.m_130130_(state.maximum());
    }

    public static ManaState.View readMana(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first value read is mana and the second
        // is maximum, matching writeMana.
        return new ManaState.View(buf.m_130242_(), buf.m_130242_());
    }

    public static void writePool(FriendlyByteBuf buf, SpellInventorySnapshot state) {
        List<ItemStack> items = state.items();
        buf.m_130130_(requireCount(items.size(), 64));
        for (ItemStack item : items) buf.m_130055_(item);

        buf.m_130130_(requireCount(state.cooldowns().size(), MAX_COOLDOWNS));
        // Entries are written in the map's iteration order. readPool collects them into a
        // LinkedHashMap, which keeps the received order.
        state.cooldowns().forEach((id, ticks) -> {
            buf.m_130070_(id);
            buf.m_130130_(ticks);
        });

        buf.m_130130_(state.loadout().selected());
        int[] wheel = state.loadout().wheelSlots();
        buf.m_130130_(requireCount(wheel.length, MAX_WHEEL_SLOTS));
        for (int slot : wheel) buf.m_130130_(slot);
    }

    public static SpellInventorySnapshot readPool(FriendlyByteBuf buf) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0, count = requireCount(buf.m_130242_(), 64); i < count; i++) {
            items.add(buf.m_130267_());
        }
        LinkedHashMap<String, Integer> cooldowns = new LinkedHashMap<>();
        for (int i = 0, count = requireCount(buf.m_130242_(), MAX_COOLDOWNS); i < count; i++) {
            ResourceLocation id = ResourceLocation.m_135820_(buf.m_130277_());
            int ticks = buf.m_130242_();
            // Both fields are always consumed, keeping the buffer aligned even when an entry is
            // dropped. For example, a count of 3 with one zero-tick entry yields a map of 2.
            if (id != null && ticks > 0) cooldowns.put(id.toString(), ticks);
        }
        int selected = buf.m_130242_();
        int[] wheel = new int[requireCount(buf.m_130242_(), MAX_WHEEL_SLOTS)];
        for (int i = 0; i < wheel.length; i++) wheel[i] = buf.m_130242_();
        return new SpellInventorySnapshot(items, cooldowns,
                new SpellLoadoutState.Snapshot(selected, wheel));
    }

    /**
     * Accepts 0 through maximum inclusive. With MAX_WHEEL_SLOTS, 24 passes and 25 throws. The
     * count is returned so the check can sit inline.
     */
    private static int requireCount(int count, int maximum) {
        if (count < 0 || count > maximum) {
            throw new IllegalArgumentException("Invalid magic snapshot size: " + count);
        }
        return count;
    }
}
