/*
 * Plugs the potential crafting recipes into JEI. It registers the category, the transfer handler
 * and the table block as catalyst, all under the single POTENTIAL_CRAFTING type. registerRecipes
 * reads the recipes from the running server's recipe manager and turns each one into a
 * PotentialCraftingJeiRecipe for display.
 */
package org.prisalor.rottenruins.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.prisalor.rottenruins.overworld.crafting.CraftIngredient;
import org.prisalor.rottenruins.overworld.crafting.PotentialCraftingRecipe;
import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.NotNull;

@JeiPlugin
public final class RottenRuinsJeiPlugin implements IModPlugin {
    /**
     * The category, the transfer handler and the registered recipes are all tied together by this
     * one type, "rotten_ruins:potential_crafting".
     */
    public static final RecipeType<PotentialCraftingJeiRecipe> POTENTIAL_CRAFTING =
            RecipeType.create("rotten_ruins", "potential_crafting", PotentialCraftingJeiRecipe.class);

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return ModUtils.modLoc("jei_plugin");
    }

    @Override
    public void registerCategories(@NotNull IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new PotentialCraftingJeiCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // Recipes are only available when an integrated server is running
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Returning early still leaves the category registered, but it then holds no recipes.
        if (server == null) {
            return;
        }

        List<PotentialCraftingJeiRecipe> recipes = new ArrayList<>();
        for (PotentialCraftingRecipe recipe : server.m_129894_().m_44013_(PotentialCraftingRecipes.TYPE.get())) {
            List<List<ItemStack>> inputs = new ArrayList<>();
            for (CraftIngredient ingredient : recipe.ingredients()) {
                ItemStack display = ingredient.display();
                // Empty display stacks are dropped instead of kept as blank slots, so later
                // ingredients move up and a slot index may differ from the ingredient's index in
                // the recipe.
                if (!display.m_41619_()) {
                    inputs.add(List.of(display));
                }
            }

            ItemStack output = recipe.m_8043_(server.m_206579_()).m_41777_();
            // A recipe with an empty result is left out of JEI entirely.
            if (!output.m_41619_()) {
                // The recipe's own id is kept here, and the transfer handler later sends it back
                // in the fill packet.
                recipes.add(new PotentialCraftingJeiRecipe(recipe.m_6423_(), inputs, output, recipe.timeTicks()));
            }
        }

        registration.addRecipes(POTENTIAL_CRAFTING, recipes);
    }

    @Override
    public void registerRecipeTransferHandlers(@NotNull IRecipeTransferRegistration registration) {
        registration.addRecipeTransferHandler(new PotentialCraftingTransferHandler(), POTENTIAL_CRAFTING);
    }

    @Override
    public void registerRecipeCatalysts(@NotNull IRecipeCatalystRegistration registration) {
        // With the table registered as catalyst, JEI shows it for this category and looking it up
        // lists these recipes.
        registration.addRecipeCatalyst(new ItemStack(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get()), POTENTIAL_CRAFTING);
    }
}
