// Stand-in for Minecraft's Recipe: a recipe over a container (matching, result, remainders, id, serializer, type).
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);
    /** assemble */
    ItemStack m_5874_(C container, RegistryAccess access);
    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);
    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);
    /** getId */
    ResourceLocation m_6423_();
    /** getSerializer */
    RecipeSerializer<?> m_7707_();
    /** getType */
    RecipeType<?> m_6671_();

    /** getRemainingItems: each slot's crafting remainder (e.g. a bucket or bottle) */
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < out.size(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41720_().hasCraftingRemainingItem(stack)) out.set(i, stack.m_41720_().getCraftingRemainingItem(stack));
        }
        return out;
    }
    /** isSpecial */
    default boolean m_5598_() { return false; }
    /** getToastSymbol */
    default ItemStack m_8042_() { return new ItemStack(Blocks.f_50091_); }
}
