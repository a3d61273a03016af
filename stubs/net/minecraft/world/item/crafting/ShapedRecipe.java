// Stand-in for Minecraft's ShapedRecipe: a crafting pattern (JSON "pattern", "key", "result") matched anywhere in the grid, mirrored too.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    final int width, height;
    final NonNullList<Ingredient> recipeItems;
    final ItemStack result;
    private final ResourceLocation id;
    final String group;
    final CraftingBookCategory category;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height, NonNullList<Ingredient> items, ItemStack result) {
        this.id = id; this.group = group; this.category = category; this.width = width; this.height = height; this.recipeItems = items; this.result = result;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }
    @Override public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) { return result.m_41777_(); }

    @Override public boolean m_5818_(CraftingContainer container, Level level) {
        for (int x = 0; x <= container.m_39347_() - width; x++)
            for (int y = 0; y <= container.m_39346_() - height; y++)
                if (matches(container, x, y, true) || matches(container, x, y, false)) return true;
        return false;
    }

    private boolean matches(CraftingContainer container, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < container.m_39347_(); x++)
            for (int y = 0; y < container.m_39346_(); y++) {
                int rx = x - dx, ry = y - dy;
                Ingredient want = Ingredient.f_43901_;
                if (rx >= 0 && ry >= 0 && rx < width && ry < height)
                    want = recipeItems.get(mirrored ? width - rx - 1 + ry * width : rx + ry * width);
                if (!want.test(container.m_8020_(x + y * container.m_39347_()))) return false;
            }
        return true;
    }

    /** itemStackFromJson: {"item", "count", "nbt"} */
    public static ItemStack m_151274_(JsonObject json) {
        ResourceLocation itemId = new ResourceLocation(json.get("item").getAsString());
        Item item = BuiltInRegistries.f_257033_.m_7745_(itemId);
        // Minecraft with Forge refuses minecraft:air as a result item with an "Invalid item"
        // JsonSyntaxException, but this stub takes any item the registry returns.
        if (item == null) throw new JsonSyntaxException("Unknown item '" + itemId + "'");
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("nbt")) {
            JsonElement nbt = json.get("nbt");
            try { stack.m_41751_(TagParser.m_129359_(nbt.isJsonObject() ? nbt.toString() : nbt.getAsString())); }
            catch (Exception e) { throw new JsonSyntaxException("Invalid NBT Entry: " + e.getMessage()); }
        }
        return stack;
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<String, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1) throw new JsonSyntaxException("Invalid key entry: '" + e.getKey() + "' is an invalid symbol (must be 1 character only).");
                if (" ".equals(e.getKey())) throw new JsonSyntaxException("Invalid key entry: ' ' is a reserved symbol.");
                key.put(e.getKey(), Ingredient.m_43917_(e.getValue()));
            }
            key.put(" ", Ingredient.f_43901_);
            // Minecraft throws a JsonSyntaxException for more than 3 rows, a row over 3 columns or
            // rows of unequal width, but this stub checks none of these, so a short row fails in
            // substring with a StringIndexOutOfBoundsException instead.
            List<String> pattern = shrink(json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList());
            int w = pattern.get(0).length(), h = pattern.size();
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    Ingredient i = key.get(pattern.get(y).substring(x, x + 1));
                    // Minecraft also throws when the key defines a symbol the pattern never uses,
                    // which this stub does not check.
                    if (i == null) throw new JsonSyntaxException("Pattern references symbol '" + pattern.get(y).charAt(x) + "' but it's not defined in the key");
                    items.set(x + y * w, i);
                }
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc");
            return new ShapedRecipe(id, group, category, w, h, items, m_151274_(json.getAsJsonObject("result")));
        }

        /** Drops empty leading/trailing rows and columns, as vanilla. */
        private static List<String> shrink(List<String> rows) {
            int first = Integer.MAX_VALUE, last = 0, top = 0, bottom = 0;
            for (int i = 0; i < rows.size(); i++) {
                String row = rows.get(i);
                int f = 0; while (f < row.length() && row.charAt(f) == ' ') f++;
                int l = row.length() - 1; while (l >= 0 && row.charAt(l) == ' ') l--;
                first = Math.min(first, f); last = Math.max(last, l);
                if (l < 0) { if (top == i) top++; bottom++; } else bottom = 0;
            }
            // Minecraft's shrink returns no rows for an all-blank pattern, while this stub throws
            // the empty-pattern error here.
            if (rows.size() == bottom) throw new JsonSyntaxException("Invalid pattern: empty pattern not allowed");
            int from = first, to = last + 1;
            return rows.subList(top, rows.size() - bottom).stream().map(r -> r.substring(from, to)).toList();
        }

        @Override public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int w = buf.m_130242_(), h = buf.m_130242_();
            String group = buf.m_130277_();
            CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buf));
            return new ShapedRecipe(id, group, category, w, h, items, buf.m_130267_());
        }

        @Override public void m_6178_(FriendlyByteBuf buf, ShapedRecipe r) {
            buf.m_130130_(r.width); buf.m_130130_(r.height); buf.m_130070_(r.group); buf.m_130068_(r.category);
            for (Ingredient i : r.recipeItems) i.m_43923_(buf);
            buf.m_130055_(r.result);
        }
    }
}
