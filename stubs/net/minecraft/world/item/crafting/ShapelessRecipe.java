// Stand-in for Minecraft's ShapelessRecipe: ingredients (JSON "ingredients", "result") matched one-to-one against the grid's filled slots in any order.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id; this.group = group; this.category = category; this.result = result; this.ingredients = ingredients;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44077_; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public boolean m_8004_(int w, int h) { return w * h >= ingredients.size(); }
    @Override public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) { return result.m_41777_(); }

    @Override public boolean m_5818_(CraftingContainer container, Level level) {
        List<ItemStack> filled = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) if (!container.m_8020_(i).m_41619_()) filled.add(container.m_8020_(i));
        return filled.size() == ingredients.size() && assign(0, filled, new boolean[filled.size()]);
    }

    private boolean assign(int index, List<ItemStack> filled, boolean[] used) {
        if (index == ingredients.size()) return true;
        for (int j = 0; j < filled.size(); j++) {
            if (used[j] || !ingredients.get(index).test(filled.get(j))) continue;
            used[j] = true;
            if (assign(index + 1, filled, used)) return true;
            used[j] = false;
        }
        return false;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> list = NonNullList.m_122779_();
            // An absent "ingredients" key gives null from Gson's JsonObject.getAsJsonArray, so
            // this loop throws a NullPointerException; vanilla reads the array through GsonHelper,
            // which throws a JsonSyntaxException when it is missing.
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                Ingredient i = Ingredient.m_43917_(e);
                if (!i.m_43947_()) list.add(i);
            }
            if (list.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            if (list.size() > 9) throw new JsonParseException("Too many ingredients for shapeless recipe. The maximum is 9");
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc");
            // An absent "result" object is passed on here as null, where vanilla throws a
            // JsonSyntaxException before building the result stack.
            return new ShapelessRecipe(id, group, category, ShapedRecipe.m_151274_(json.getAsJsonObject("result")), list);
        }

        @Override public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            String group = buf.m_130277_();
            CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            int n = buf.m_130242_();
            NonNullList<Ingredient> list = NonNullList.m_122780_(n, Ingredient.f_43901_);
            for (int i = 0; i < n; i++) list.set(i, Ingredient.m_43940_(buf));
            return new ShapelessRecipe(id, group, category, buf.m_130267_(), list);
        }

        @Override public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe r) {
            buf.m_130070_(r.group); buf.m_130068_(r.category); buf.m_130130_(r.ingredients.size());
            for (Ingredient i : r.ingredients) i.m_43923_(buf);
            buf.m_130055_(r.result);
        }
    }
}
