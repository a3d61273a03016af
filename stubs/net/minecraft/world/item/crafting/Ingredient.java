// Stand-in for Minecraft's Ingredient: a recipe slot that accepts listed items and/or the items of an item tag (JSON {"item"} / {"tag"} or an array of them).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());
    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    protected Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) if (i.m_5456_() != net.minecraft.world.item.Items.f_41852_) list.add(i.m_5456_());
        return new Ingredient(list, List.of());
    }
    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) {
        return m_43929_(Arrays.stream(stacks).filter(s -> !s.m_41619_()).map(ItemStack::m_41720_).toArray(ItemLike[]::new));
    }

    /** getItems: one stack per accepted item (tag members resolved now) */
    public ItemStack[] m_43908_() {
        Set<Item> all = new LinkedHashSet<>(items);
        for (TagKey<Item> tag : tags) for (Holder<Item> h : BuiltInRegistries.f_257033_.m_206058_(tag)) all.add(h.m_203334_());
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (Item item : items) if (stack.m_150930_(item)) return true;
        for (TagKey<Item> tag : tags) if (!stack.m_41619_() && stack.m_204117_(tag)) return true;
        return false;
    }

    /** isEmpty */
    public boolean m_43947_() { return items.isEmpty() && tags.isEmpty(); }

    /** fromJson (empty arrays refused, as vanilla) */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonObject()) readValue(json.getAsJsonObject(), items, tags);
        else if (json.isJsonArray()) {
            if (json.getAsJsonArray().isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : json.getAsJsonArray()) readValue(e.getAsJsonObject(), items, tags);
        } else throw new JsonSyntaxException("Expected item to be object or array of objects");
        return new Ingredient(items, tags);
    }

    private static void readValue(JsonObject o, List<Item> items, List<TagKey<Item>> tags) {
        if (o.has("item") && o.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            // Minecraft refuses minecraft:air in an ingredient entry with an "Invalid item"
            // JsonSyntaxException, but this stub accepts whatever item the registry returns.
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            items.add(item);
        } else if (o.has("tag")) {
            tags.add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(o.get("tag").getAsString())));
        } else throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }

    /** toNetwork: the resolved items */
    public final void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack s : stacks) buf.m_130055_(s);
    }
    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        ItemStack[] stacks = new ItemStack[n];
        for (int i = 0; i < n; i++) stacks[i] = buf.m_130267_();
        return m_43927_(stacks);
    }
}
