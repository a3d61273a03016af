// Stand-in for Minecraft's RecipeManager: the loaded recipes by type and id, read at data reload from data/<ns>/recipes/**.json through the registered serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = Map.of();
    private Map<ResourceLocation, Recipe<?>> byName = Map.of();

    public RecipeManager() {
        super(new Gson(), "recipes");
        RecipeSerializer.f_44076_.getClass(); // the vanilla serializers register with their interface
    }

    /** apply: replaces the recipes with those parsed from the files (data/<ns>/recipes/<path>.json is <ns>:<path>); a file that fails is logged and skipped */
    @Override protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = new LinkedHashMap<>();
        Map<ResourceLocation, Recipe<?>> names = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : files.entrySet()) {
            if (e.getKey().m_135815_().startsWith("_")) continue;
            // With Forge, a file whose "conditions" are not met is skipped with a debug log, but
            // this stub reads no conditions and loads every file not starting with an underscore.
            try {
                Recipe<?> recipe = m_44045_(e.getKey(), e.getValue().getAsJsonObject());
                byType.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(e.getKey(), recipe);
                names.put(e.getKey(), recipe);
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}", e.getKey(), ex);
            }
        }
        this.recipes = byType;
        this.byName = names;
        LOGGER.info("Loaded {} recipes", names.size());
    }

    /** fromJson: the serializer named by "type" reads the recipe */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        // A missing "type" becomes an empty name here, while Minecraft throws a
        // JsonSyntaxException at once for the missing string.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        RecipeSerializer<?> serializer = BuiltInRegistries.registry(ForgeRegistries.Keys.RECIPE_SERIALIZERS).m_7745_(ResourceLocation.m_135820_(type));
        if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }

    @SuppressWarnings("unchecked")
    private <C extends Container, T extends Recipe<C>> Collection<T> byType(RecipeType<T> type) {
        return (Collection<T>) (Collection<?>) recipes.getOrDefault(type, Map.of()).values();
    }

    /** getRecipeFor: the first recipe of the type that matches */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return this.<C, T>byType(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }
    /** getAllRecipesFor */
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) { return List.copyOf(this.<C, T>byType(type)); }
    /** getRemainingItemsFor: the matching recipe's remainders, else the container's items */
    public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> type, C container, Level level) {
        Optional<T> recipe = m_44015_(type, container, level);
        if (recipe.isPresent()) return recipe.get().m_7457_(container);
        NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < out.size(); i++) out.set(i, container.m_8020_(i));
        return out;
    }
    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
}
