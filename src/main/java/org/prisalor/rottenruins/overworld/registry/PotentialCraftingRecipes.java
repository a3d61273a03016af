/*
 * Registers a recipe type and its serializer under the path "potential_crafting" in the
 * "rotten_ruins" namespace, and finds such recipes through a level's recipe manager. TYPE and
 * SERIALIZER come from the two DeferredRegisters, so their get() works only after those registers
 * have run. findMatch scans the recipes of the registered type, and byId looks one up by its id.
 * Both return null when nothing fits.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.crafting.PotentialCraftingRecipe;
import org.prisalor.rottenruins.overworld.crafting.PotentialCraftingRecipeSerializer;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PotentialCraftingRecipes {

    public static final String PATH = "potential_crafting";

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.f_256954_, "rotten_ruins");

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "rotten_ruins");

    public static final RegistryObject<RecipeType<PotentialCraftingRecipe>> TYPE =
            RECIPE_TYPES.register(PATH, () -> RecipeType.simple(modLoc()));

    public static final RegistryObject<RecipeSerializer<PotentialCraftingRecipe>> SERIALIZER =
            SERIALIZERS.register(PATH, PotentialCraftingRecipeSerializer::new);

    private PotentialCraftingRecipes() {
    }

    @NotNull
    public static ResourceLocation modLoc() {
        return ModUtils.modLoc(PATH);
    }

    @Nullable
    public static PotentialCraftingRecipe findMatch(@NotNull Level level, @NotNull Container container) {
        // The first recipe whose match check passes wins, so if two recipes fit one container, the
        // order in which the manager lists them decides.
        for (PotentialCraftingRecipe recipe : level.m_7465_().m_44013_(TYPE.get())) {
            if (recipe.m_5818_(container, level)) {
                return recipe;
            }
        }

        return null;
    }

    @Nullable
    public static PotentialCraftingRecipe byId(@NotNull Level level, @Nullable ResourceLocation recipeId) {
        // A null id yields null without touching the recipe manager.
        if (recipeId == null) {
            return null;
        }

        // An id that names a recipe of another class also yields null, the same as an unknown id.
        return level.m_7465_().m_44043_(recipeId)
                .filter(recipe -> recipe instanceof PotentialCraftingRecipe)
                .map(recipe -> (PotentialCraftingRecipe) recipe)
                .orElse(null);
    }

    @NotNull
    public static RegistryAccess registries() {
        // Reads a static field rather than the level's registries, so it needs no level.
        return RegistryAccess.f_243945_;
    }
}
