/*
 * Builds potential-crafting recipes from datapack JSON and syncs them over the network. JSON
 * reading limits the entry count, parses each entry with CraftIngredient.fromJson, reads the
 * output as an id string or an object, and falls back to a configured default time. The network
 * form is a varint entry count, then each entry as a kind flag, an id and optional NBT, then the
 * output stack and a varint time. The readers must consume these fields in the exact order the
 * writers emit them, or every later field is misread.
 */
package org.prisalor.rottenruins.overworld.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PotentialCraftingRecipeSerializer implements RecipeSerializer<PotentialCraftingRecipe> {

    @Override
    @NotNull
    public PotentialCraftingRecipe m_6729_(@NotNull ResourceLocation recipeId, @NotNull JsonObject json) {
        JsonArray ingArr = GsonHelper.m_13933_(json, "ingredients");
        // Only 1 to MAX_INGREDIENTS (15) entries pass; an empty array or 16 entries fail here.
        if (ingArr.isEmpty()) {
            throw new JsonParseException("配方必须至少有一条材料：" + recipeId);
        }
        if (ingArr.size() > PotentialCraftingRecipe.MAX_INGREDIENTS) {
            throw new JsonParseException("材料条数超过 " + PotentialCraftingRecipe.MAX_INGREDIENTS + "：" + recipeId);
        }
        List<CraftIngredient> ings = new ArrayList<>(ingArr.size());
        for (JsonElement el : ingArr) {
            if (!el.isJsonObject()) {
                throw new JsonParseException("材料要求必须是对象：" + el);
            }
            ings.add(CraftIngredient.fromJson(el.getAsJsonObject()));
        }

        ItemStack output = readOutput(json, recipeId);

        int time = 0;
        // Missing, zero or negative outputtime all use defaultTimeTicks, so outputtime 0 takes the
        // configured value.
        if (json.has("outputtime")) {
            time = GsonHelper.m_13824_(json, "outputtime", 0);
        }
        if (time <= 0) time = defaultTimeTicks();

        return new PotentialCraftingRecipe(recipeId, ings, output, time);
    }

    @Override
    @Nullable
    public PotentialCraftingRecipe m_8005_(@NotNull ResourceLocation recipeId, @NotNull FriendlyByteBuf buf) {
        // The count comes first and fixes how many ingredient records follow.
        int count = buf.m_130242_();
        List<CraftIngredient> ings = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ings.add(readIngredient(buf));
        }
        ItemStack output = buf.m_130267_();
        int time = buf.m_130242_();
        return new PotentialCraftingRecipe(recipeId, ings, output, time);
    }

    @Override
    public void m_6178_(@NotNull FriendlyByteBuf buf, @NotNull PotentialCraftingRecipe recipe) {
        List<CraftIngredient> ings = recipe.ingredients();
        buf.m_130130_(ings.size());
        for (CraftIngredient ing : ings) {
            writeIngredient(buf, ing);
        }
        // The recipe's output getter ignores its registry argument, so the empty access is enough.
        buf.m_130055_(recipe.m_8043_(RegistryAccess.f_243945_));
        buf.m_130130_(recipe.timeTicks());
    }

    @NotNull
    private static ItemStack readOutput(@NotNull JsonObject json, @NotNull ResourceLocation recipeId) {
        JsonElement el = json.get("output");
        if (el == null) {
            throw new JsonParseException("配方缺少 output：" + recipeId);
        }
        // A bare string gives one item with no NBT; the object form adds count and nbt.
        if (el.isJsonPrimitive()) {
            return new ItemStack(requireItem(el.getAsString(), recipeId));
        }
        if (!el.isJsonObject()) {
            throw new JsonParseException("output 必须是字符串或对象：" + el);
        }
        JsonObject obj = el.getAsJsonObject();
        Item item = requireItem(GsonHelper.m_13906_(obj, "item"), recipeId);
        // Counts of 0 or below become 1, so a count of 0 yields a single item.
        int count = Math.max(1, GsonHelper.m_13824_(obj, "count", 1));
        ItemStack stack = new ItemStack(item, count);
        if (obj.has("nbt")) {
            try {
                stack.m_41751_(TagParser.m_129359_(obj.get("nbt").getAsString()));
            } catch (CommandSyntaxException e) {
                throw new JsonParseException("产物 NBT 解析失败（配方 " + recipeId + "）", e);
            }
        }
        return stack;
    }

    @NotNull
    private static Item requireItem(@NotNull String rawId, @NotNull ResourceLocation recipeId) {
        // This parse returns null for a malformed id instead of throwing, so malformed and unknown
        // ids both end in the same JsonParseException naming the recipe.
        ResourceLocation itemId = ResourceLocation.m_135820_(rawId);
        Item item = itemId == null ? null : ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) {
            throw new JsonParseException("未知物品 " + rawId + "（配方 " + recipeId + "）");
        }
        return item;
    }

    private static void writeIngredient(@NotNull FriendlyByteBuf buf, @NotNull CraftIngredient ing) {
        if (ing.item() != null) {
            // The leading flag tells readIngredient whether the id is an item or a tag; the else
            // branch relies on the record rule that tag is set whenever item is null.
            buf.writeBoolean(true);
            buf.m_130085_(ForgeRegistries.ITEMS.getKey(ing.item()));
        } else {
            buf.writeBoolean(false);
            buf.m_130085_(ing.tag().f_203868_());
        }
        CompoundTag nbt = ing.nbt();
        // Empty NBT is sent as absent, so the receiver rebuilds it as null, which test treats the
        // same way.
        boolean hasNbt = nbt != null && !nbt.m_128456_();
        buf.writeBoolean(hasNbt);
        if (hasNbt) buf.m_130079_(nbt);
    }

    @NotNull
    private static CraftIngredient readIngredient(@NotNull FriendlyByteBuf buf) {
        boolean byItem = buf.readBoolean();
        ResourceLocation id = buf.m_130281_();
        CompoundTag nbt = buf.readBoolean() ? buf.m_130260_() : null;
        if (byItem) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // An item id not registered on the receiving side stops reading with an exception; tag
            // ids are taken without any lookup.
            if (item == null) {
                throw new IllegalStateException("同步到的配方引用了不存在的物品：" + id);
            }
            return new CraftIngredient(item, null, nbt);
        }
        return new CraftIngredient(null, TagKey.m_203882_(Registries.f_256913_, id), nbt);
    }

    /** 配方缺省 outputtime 时取此默认值 */
    public static int defaultTimeTicks() {
        try {
            SplendidingConfig cfg = ConfigHelper.configHolder.get();
            // Uses 200 ticks when the config is absent or reading it throws; a configured value
            // below 1 becomes 1.
            if (cfg == null) return 200;
            return Math.max(1, cfg.potentialCraftingBaseTimeTicks);
        } catch (Throwable t) {
            return 200;
        }
    }
}
