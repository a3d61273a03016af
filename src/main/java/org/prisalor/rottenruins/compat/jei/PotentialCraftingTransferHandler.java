/*
 * Links the JEI transfer button for potential crafting recipes to the potential crafting menu. It
 * moves no items on the client. When the player clicks, it sends the recipe id in a
 * PotentialCraftFillPacket, and the receiver of that packet does the fill.
 */
package org.prisalor.rottenruins.compat.jei;

import java.util.Optional;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

import org.prisalor.rottenruins.network.c2s.PotentialCraftFillPacket;
import org.prisalor.rottenruins.overworld.inventory.PotentialCraftingMenu;
import org.prisalor.rottenruins.overworld.registry.SourceMenus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PotentialCraftingTransferHandler implements IRecipeTransferHandler<PotentialCraftingMenu, PotentialCraftingJeiRecipe> {
    @Override
    public @NotNull Class<? extends PotentialCraftingMenu> getContainerClass() {
        return PotentialCraftingMenu.class;
    }

    @Override
    public @NotNull Optional<MenuType<PotentialCraftingMenu>> getMenuType() {
        // The menu type lets JEI match this handler to the open potential crafting menu.
        return Optional.of(SourceMenus.POTENTIAL_CRAFTING.get());
    }

    @Override
    public @NotNull RecipeType<PotentialCraftingJeiRecipe> getRecipeType() {
        return RottenRuinsJeiPlugin.POTENTIAL_CRAFTING;
    }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(@NotNull PotentialCraftingMenu container,
                                                         @NotNull PotentialCraftingJeiRecipe recipe,
                                                         @NotNull IRecipeSlotsView recipeSlots,
                                                         @NotNull Player player,
                                                         boolean maxTransfer,
                                                         boolean doTransfer) {
        // JEI calls this with doTransfer false to ask whether the button should be active, so the
        // packet is sent only on the real click. Recipes without an id never send anything, and
        // maxTransfer has no effect.
        if (doTransfer && recipe.id() != null) {
            PotentialCraftFillPacket.send(recipe.id());
        }
        // Returning null reports no error, so the button looks usable even for recipes without an
        // id, where clicking does nothing.
        return null;
    }
}
