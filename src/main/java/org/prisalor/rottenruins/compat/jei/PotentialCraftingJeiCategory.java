/*
 * Lays out and paints the JEI page for one potential crafting recipe, with up to 15 input slots on
 * a ring around a central output slot over a fixed 128 by 128 background. JEI calls setRecipe to
 * place the slots and draw to paint extras on top of them. Both methods read the same
 * PotentialCraftingJeiRecipe and share the CENTER and RADIUS constants, so the dotted ring from
 * draw passes through the points where setRecipe centres the inputs. The recipe type it returns
 * ties this category to the one RottenRuinsJeiPlugin registers.
 */
package org.prisalor.rottenruins.compat.jei;

import java.util.List;
import java.util.Locale;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.jetbrains.annotations.NotNull;

public final class PotentialCraftingJeiCategory implements IRecipeCategory<PotentialCraftingJeiRecipe> {
    private static final int WIDTH = 128;
    private static final int HEIGHT = 128;
    /**
     * CENTER is 64 and serves as both the x and y centre, which only works because WIDTH equals
     * HEIGHT.
     */
    private static final int CENTER = WIDTH / 2;
    /**
     * With an 18 pixel slot, the rightmost input sits at x = 64 + 44 - 9 + 1 = 100 and ends at
     * 118, inside the 128 pixel width.
     */
    private static final int RADIUS = 44;
    /**
     * Subtracting SLOT / 2 moves a slot's corner so the slot is centred on the computed point.
     */
    private static final int SLOT = 18;
    /**
     * The background is one static instance with no state, so every category instance shares it.
     */
    private static final IDrawable BACKGROUND = new IDrawable() {
        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public void draw(@NotNull GuiGraphics graphics, int xOffset, int yOffset) {
            graphics.m_280509_(xOffset, yOffset, xOffset + WIDTH, yOffset + HEIGHT, 0xF0161B26);
            // The second call's bounds sit one pixel inside the first call's bounds on every side.
            graphics.m_280509_(xOffset + 1, yOffset + 1, xOffset + WIDTH - 1, yOffset + HEIGHT - 1, 0xFF101724);
        }
    };

    private final IDrawable icon;

    public PotentialCraftingJeiCategory(@NotNull IGuiHelper guiHelper) {
        // The icon stack is built once, here, so the block's registry entry has to resolve when
        // JEI constructs the category.
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get()));
    }

    @Override
    public @NotNull RecipeType<PotentialCraftingJeiRecipe> getRecipeType() {
        return RottenRuinsJeiPlugin.POTENTIAL_CRAFTING;
    }

    @Override
    public @NotNull Component getTitle() {
        // The title reuses the block's own translation key, so the page title matches the block
        // name.
        return Component.m_237115_("block.rotten_ruins.potential_crafting_table");
    }

    @Override
    public @NotNull IDrawable getBackground() {
        return BACKGROUND;
    }

    @Override
    public @NotNull IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull PotentialCraftingJeiRecipe recipe,
                          @NotNull IFocusGroup focuses) {
        // Each entry holds the alternatives for one slot, in the same order as the slot index.
        List<List<ItemStack>> inputs = recipe.inputs();
        // 15 input slots spaced evenly on a circle, starting at the top
        for (int index = 0; index < 15; index++) {
            // 15 slots at 24 degrees each cover exactly 360 degrees. The -90 offset puts index 0
            // at the top, because screen y grows downward. Index 0 gives x = 64 + 0 - 9 + 1 = 56 and
            // y = 64 - 44 - 9 + 1 = 12.
            double angle = Math.toRadians((index * 24.0D) - 90.0D);
            // For index 5 the angle is 30 degrees, so x = 64 + round(38.1) - 9 + 1 = 94 and y = 64
            // + round(22.0) - 9 + 1 = 78.
            int x = CENTER + (int) Math.round(Math.cos(angle) * RADIUS) - SLOT / 2 + 1;
            int y = CENTER + (int) Math.round(Math.sin(angle) * RADIUS) - SLOT / 2 + 1;
            // All 15 slots are created even when the recipe has fewer inputs, and the extra ones
            // stay empty; any inputs past the fifteenth are never shown.
            IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.INPUT, x, y);
            if (index < inputs.size()) {
                slot.addItemStacks(inputs.get(index));
            }
        }

        // The output slot lands at 56, 56, so it is centred on the middle of the ring.
        builder.addSlot(RecipeIngredientRole.OUTPUT, CENTER - SLOT / 2 + 1, CENTER - SLOT / 2 + 1)
                .addItemStack(recipe.output());
    }

    @Override
    public void draw(@NotNull PotentialCraftingJeiRecipe recipe, @NotNull IRecipeSlotsView slotsView,
                     @NotNull GuiGraphics graphics, double mouseX, double mouseY) {
        // Dotted ring through the input slots
        int steps = 90;
        // 90 dots give one every 4 degrees, starting at angle 0 on the right. Unlike the slots,
        // the dots have no half-slot shift.
        for (int step = 0; step < steps; step++) {
            double angle = Math.toRadians((step * 360.0D) / steps);
            // The dots sit exactly at RADIUS, with the same rounding as the slot positions.
            int x = CENTER + (int) Math.round(Math.cos(angle) * RADIUS);
            int y = CENTER + (int) Math.round(Math.sin(angle) * RADIUS);
            graphics.m_280509_(x, y, x + 1, y + 1, 0xFF2C4358);
        }

        // No time line is drawn when the time is zero or negative.
        if (recipe.timeTicks() > 0) {
            Component time = Component.m_237110_("gui.rotten_ruins.potential_crafting.time",
                    String.format(Locale.ROOT, "%.1f", recipe.timeTicks() / 20.0F));
            // The text is anchored at x = CENTER and y = 116, near the bottom edge.
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, time, CENTER, HEIGHT - 12,
                    0x8FA6BF);
        }
    }
}
