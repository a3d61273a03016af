// Stand-in for Minecraft's ItemPredicate: an item test by items, tag, count, durability and enchantments (nbt and potion fields are not read here).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;

public class ItemPredicate {
    /** ANY */
    public static final ItemPredicate f_45028_ = new ItemPredicate(null, null, MinMaxBounds.Ints.f_55364_, MinMaxBounds.Ints.f_55364_, EnchantmentPredicate.f_30466_, EnchantmentPredicate.f_30466_);
    @Nullable private final TagKey<Item> tag;
    @Nullable private final Set<Item> items;
    private final MinMaxBounds.Ints count, durability;
    private final EnchantmentPredicate[] enchantments, storedEnchantments;

    public ItemPredicate(@Nullable TagKey<Item> tag, @Nullable Set<Item> items, MinMaxBounds.Ints count, MinMaxBounds.Ints durability,
                         EnchantmentPredicate[] enchantments, EnchantmentPredicate[] storedEnchantments) {
        this.tag = tag; this.items = items; this.count = count; this.durability = durability;
        this.enchantments = enchantments; this.storedEnchantments = storedEnchantments;
    }

    /** matches */
    public boolean m_45049_(ItemStack stack) {
        if (this == f_45028_) return true;
        if (tag != null && !stack.m_204117_(tag)) return false;
        if (items != null && !items.contains(stack.m_41720_())) return false;
        if (!count.m_55390_(stack.m_41613_())) return false;
        if (!durability.m_55327_() && !stack.m_41763_()) return false;
        if (!durability.m_55390_(stack.m_41776_() - stack.m_41773_())) return false;
        if (enchantments.length > 0 && !all(enchantments, EnchantmentHelper.m_44882_(stack.m_41785_()))) return false;
        if (storedEnchantments.length > 0) {
            ListTag stored = stack.m_41783_() == null ? new ListTag() : stack.m_41783_().m_128437_("StoredEnchantments", 10);
            if (!all(storedEnchantments, EnchantmentHelper.m_44882_(stored))) return false;
        }
        return true;
    }

    private static boolean all(EnchantmentPredicate[] predicates, Map<Enchantment, Integer> map) {
        for (EnchantmentPredicate p : predicates) if (!p.m_30476_(map)) return false;
        return true;
    }

    /** serializeToJson */
    public JsonElement m_45048_() {
        if (this == f_45028_) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        if (items != null) { JsonArray a = new JsonArray(); for (Item i : items) a.add(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(i))); o.add("items", a); }
        if (tag != null) o.addProperty("tag", tag.f_203868_().toString());
        if (!count.m_55327_()) o.add("count", count.m_55328_());
        if (!durability.m_55327_()) o.add("durability", durability.m_55328_());
        if (enchantments.length > 0) { JsonArray a = new JsonArray(); for (EnchantmentPredicate e : enchantments) a.add(e.m_30473_()); o.add("enchantments", a); }
        if (storedEnchantments.length > 0) { JsonArray a = new JsonArray(); for (EnchantmentPredicate e : storedEnchantments) a.add(e.m_30473_()); o.add("stored_enchantments", a); }
        return o;
    }

    /** fromJson */
    public static ItemPredicate m_45051_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return f_45028_;
        JsonObject o = json.getAsJsonObject();
        Set<Item> items = null;
        if (o.has("items")) {
            items = new LinkedHashSet<>();
            for (JsonElement e : o.getAsJsonArray("items")) {
                ResourceLocation id = new ResourceLocation(e.getAsString());
                Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                if (item == null) throw new JsonSyntaxException("Unknown item id '" + id + "'");
                items.add(item);
            }
        }
        TagKey<Item> tag = o.has("tag") ? TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(o.get("tag").getAsString())) : null;
        return new ItemPredicate(tag, items, MinMaxBounds.Ints.m_55373_(o.get("count")), MinMaxBounds.Ints.m_55373_(o.get("durability")),
                EnchantmentPredicate.m_30480_(o.get("enchantments")), EnchantmentPredicate.m_30480_(o.get("stored_enchantments")));
    }

    /** fromJsonArray */
    public static ItemPredicate[] m_45055_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return new ItemPredicate[0];
        JsonArray a = json.getAsJsonArray();
        ItemPredicate[] out = new ItemPredicate[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = m_45051_(a.get(i));
        return out;
    }

    public static class Builder {
        private final List<EnchantmentPredicate> enchantments = new ArrayList<>();
        @Nullable private Set<Item> items;
        @Nullable private TagKey<Item> tag;
        private MinMaxBounds.Ints count = MinMaxBounds.Ints.f_55364_;

        /** item */
        public static Builder m_45068_() { return new Builder(); }
        /** of(items) */
        public Builder m_151445_(ItemLike... items) {
            this.items = new LinkedHashSet<>();
            for (ItemLike i : items) this.items.add(i.m_5456_());
            return this;
        }
        /** hasEnchantment */
        public Builder m_45071_(EnchantmentPredicate enchantment) { enchantments.add(enchantment); return this; }
        /** build */
        public ItemPredicate m_45077_() {
            // Unlike Minecraft's builder, which also sets tag, count, durability and stored
            // enchantments, this one sets only items and enchantments. Tag therefore stays null,
            // and count, durability and stored enchantments always match anything.
            return new ItemPredicate(tag, items, count, MinMaxBounds.Ints.f_55364_, enchantments.toArray(new EnchantmentPredicate[0]), EnchantmentPredicate.f_30466_);
        }
    }
}
