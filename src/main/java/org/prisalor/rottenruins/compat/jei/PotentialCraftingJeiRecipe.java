/*
 * Carries one recipe for display and transfer: the alternatives for each slot, the result, the
 * time in ticks, and an id that may be null.
 */
package org.prisalor.rottenruins.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record PotentialCraftingJeiRecipe(
        @Nullable ResourceLocation id,
        @NotNull List<List<ItemStack>> inputs,
        @NotNull ItemStack output,
        int timeTicks
) {
}
