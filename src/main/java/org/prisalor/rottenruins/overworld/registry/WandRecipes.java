/*
 * Registers the wand_crafting recipe serializer under the rotten_ruins namespace.
 * SimpleCraftingRecipeSerializer builds each WandCraftingRecipe from its constructor alone, so
 * matching and results come from that class's code rather than from ingredients listed in the
 * recipe file.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.content.magic.WandCraftingRecipe;

public final class WandRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "rotten_ruins");

    public static final RegistryObject<RecipeSerializer<WandCraftingRecipe>> WAND_CRAFTING =
            SERIALIZERS.register("wand_crafting",
                    () -> new SimpleCraftingRecipeSerializer<>(WandCraftingRecipe::new));

    private WandRecipes() {}
}
