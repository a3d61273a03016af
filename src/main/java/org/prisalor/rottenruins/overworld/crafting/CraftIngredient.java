/*
 * Describes one unit a potential-crafting recipe needs: a specific item or an item tag, optionally
 * narrowed by NBT that the stack must contain. The compact constructor requires exactly one of
 * item and tag, so the methods below choose their branch from item alone. Recipes call test to
 * match slot stacks and display to show one, while toJson and fromJson carry the JSON form with
 * NBT as SNBT text.
 */
package org.prisalor.rottenruins.overworld.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record CraftIngredient(
        @Nullable Item item,
        @Nullable TagKey<Item> tag,
        @Nullable CompoundTag nbt
) {
    public CraftIngredient {
        // Comparing the two null checks rejects both bad cases at once: both null gives true ==
        // true, and both set gives false == false.
        if ((item == null) == (tag == null)) {
            throw new IllegalArgumentException("必须且只能指定 item 或 tag 之一");
        }
    }

    public static CraftIngredient of(@NotNull Item item) {
        return new CraftIngredient(item, null, null);
    }

    public static CraftIngredient of(@NotNull TagKey<Item> tag) {
        return new CraftIngredient(null, tag, null);
    }

    public static CraftIngredient of(@NotNull Item item, @Nullable CompoundTag nbt) {
        return new CraftIngredient(item, null, nbt);
    }

    /** 该物品是否满足本段材料要求（物品/标签 + NBT 子集匹配）。 */
    public boolean test(@NotNull ItemStack stack) {
        // An empty stack never matches, so empty slots count for nothing.
        if (stack.m_41619_()) return false;
        if (item != null) {
            if (!stack.m_150930_(item)) return false;
        } else {
            if (!stack.m_204117_(Objects.requireNonNull(tag))) return false;
        }
        // Null and empty NBT both mean there is no NBT condition; otherwise a stack that has no
        // NBT at all fails.
        if (nbt == null || nbt.m_128456_()) return true;
        CompoundTag actual = stack.m_41783_();
        return actual != null && contains(actual, nbt);
    }

    /** 配方书/输出槽显示用的代表物品栈（挑注册表中首个满足该标签的物品）。 */
    @NotNull
    public ItemStack display() {
        if (item != null) {
            ItemStack s = new ItemStack(item);
            // The NBT is copied, so edits to the shown stack leave the ingredient's own NBT
            // untouched.
            if (nbt != null && !nbt.m_128456_()) s.m_41751_(nbt.m_6426_());
            return s;
        }
        if (tag != null) {
            // Takes the first item in registry iteration order that belongs to the tag, ignoring
            // any NBT; if no item is found, the empty stack is returned.
            for (Item candidate : ForgeRegistries.ITEMS.getValues()) {
                ItemStack s = new ItemStack(candidate);
                if (s.m_204117_(tag)) return s;
            }
        }
        return ItemStack.f_41583_;
    }

    @NotNull
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (item != null) {
            json.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        } else {
            json.addProperty("tag", Objects.requireNonNull(tag).f_203868_().toString());
        }
        if (nbt != null && !nbt.m_128456_()) {
            // Empty NBT is left out and reads back as null, which test treats the same way.
            json.addProperty("nbt", nbt.toString());
        }
        return json;
    }

    @NotNull
    public static CraftIngredient fromJson(@NotNull JsonObject json) {
        CompoundTag nbt = null;
        if (json.has("nbt")) {
            try {
                nbt = TagParser.m_129359_(json.get("nbt").getAsString());
            } catch (CommandSyntaxException e) {
                throw new JsonParseException("NBT 解析失败：" + json.get("nbt"), e);
            }
        }
        // Tag is checked before item, so an object with both keys becomes a tag ingredient; only
        // item ids are looked up in the registry.
        if (json.has("tag")) {
            ResourceLocation id = new ResourceLocation(json.get("tag").getAsString());
            return new CraftIngredient(null, TagKey.m_203882_(Registries.f_256913_, id), nbt);
        }
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item resolved = ForgeRegistries.ITEMS.getValue(id);
            if (resolved == null) throw new JsonParseException("未知物品：" + id);
            return new CraftIngredient(resolved, null, nbt);
        }
        throw new JsonParseException("材料要求必须包含 item 或 tag");
    }

    /** actual 是否包含 wanted 的全部键值。 */
    private static boolean contains(@NotNull CompoundTag actual, @NotNull CompoundTag wanted) {
        for (String key : wanted.m_128431_()) {
            Tag want = wanted.m_128423_(key);
            Tag have = actual.m_128423_(key);
            // Values are compared whole, so a nested compound under a wanted key must equal the
            // stack's compound exactly rather than merely contain it.
            if (have == null || want == null || !want.equals(have)) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Tags get a leading #, as in #minecraft:planks, and non-empty NBT is appended as SNBT.
        String base = item != null
                ? String.valueOf(ForgeRegistries.ITEMS.getKey(item))
                : "#" + Objects.requireNonNull(tag).f_203868_();
        return (nbt == null || nbt.m_128456_()) ? base : base + nbt;
    }
}
