// Stand-in for Minecraft's LootItem: a pool entry that makes one stack of an item ({"type": "minecraft:item", "name"}).
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    final Item item;

    public LootItem(Item item, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    /** lootTableItem */
    public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) { return new Builder(item.m_5456_()); }

    @Override protected void m_6948_(Consumer<ItemStack> consumer, LootContext context) { consumer.accept(new ItemStack(item)); }

    @Override public JsonObject toJson() {
        JsonObject o = typed("minecraft:item");
        o.addProperty("name", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(item)));
        return o;
    }

    private static final class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        private final Item item;

        Builder(Item item) { this.item = item; }

        @Override protected Builder m_6897_() { return this; }
        @Override public LootPoolEntryContainer m_7512_() { return new LootItem(item, weight, quality, m_79651_(), m_79708_()); }
    }
}
