// Stand-in for JEI's plugin loading and its recipe registry: calls each plugin's register hooks in JEI's order and keeps what they register; transfers go through the registered handlers.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class PluginLoader {
    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static final Map<RecipeType<?>, IRecipeCategory<?>> CATEGORIES = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<Object>> RECIPES = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<ItemStack>> CATALYSTS = new LinkedHashMap<>();
    private static final List<IRecipeTransferHandler<?, ?>> TRANSFER_HANDLERS = new ArrayList<>();

    /** One laid-out recipe slot: its role and the stacks it cycles through. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    private PluginLoader() {
    }

    private static final IDrawable BLANK = new IDrawable() {
        @Override public int getWidth() { return 16; }
        @Override public int getHeight() { return 16; }
        @Override public void draw(GuiGraphics graphics, int xOffset, int yOffset) {}
    };

    /**
     * Every drawable from this helper is a blank 16 by 16 that draws nothing, whatever it is
     * given, unlike JEI, whose drawables render the item or texture they are made from.
     */
    private static final IGuiHelper GUI_HELPER = stack -> BLANK;
    private static final IJeiHelpers HELPERS = () -> GUI_HELPER;

    /** Starts JEI over the given plugins (again, as on each world join): categories, recipes, transfer handlers, catalysts. */
    public static void load(List<IModPlugin> plugins) {
        PLUGINS.clear();
        PLUGINS.addAll(plugins);
        CATEGORIES.clear();
        RECIPES.clear();
        CATALYSTS.clear();
        TRANSFER_HANDLERS.clear();
        IRecipeCategoryRegistration categories = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                for (IRecipeCategory<?> category : added) {
                    if (CATEGORIES.putIfAbsent(category.getRecipeType(), category) != null) {
                        throw new IllegalArgumentException("Duplicate recipe category: " + category.getRecipeType());
                    }
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return HELPERS;
            }
        };
        IRecipeRegistration recipes = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
                if (!CATEGORIES.containsKey(recipeType)) throw new IllegalArgumentException("No category for " + recipeType);
                RECIPES.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
            }
        };
        IRecipeTransferRegistration transfers = new IRecipeTransferRegistration() {
            @Override
            public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> recipeType) {
                // The recipeType argument is ignored in this stub, and transfer() later matches on
                // the handler's own getRecipeType; JEI files the handler under the container class
                // and the recipe type passed in.
                TRANSFER_HANDLERS.add(handler);
            }
        };
        IRecipeCatalystRegistration catalysts = (catalyst, types) -> {
            for (RecipeType<?> type : types) CATALYSTS.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
        };
        // Only these four hooks run in this stub; JEI also calls a plugin's other hooks, such as
        // item subtypes, ingredients, GUI handlers and onRuntimeAvailable.
        for (IModPlugin plugin : PLUGINS) plugin.registerCategories(categories);
        for (IModPlugin plugin : PLUGINS) plugin.registerRecipes(recipes);
        for (IModPlugin plugin : PLUGINS) plugin.registerRecipeTransferHandlers(transfers);
        for (IModPlugin plugin : PLUGINS) plugin.registerRecipeCatalysts(catalysts);
    }

    public static List<IModPlugin> plugins() {
        return List.copyOf(PLUGINS);
    }

    public static List<IRecipeCategory<?>> categories() {
        return List.copyOf(CATEGORIES.values());
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> recipes(RecipeType<T> type) {
        return (List<T>) List.copyOf(RECIPES.getOrDefault(type, List.of()));
    }

    public static List<ItemStack> catalysts(RecipeType<?> type) {
        return List.copyOf(CATALYSTS.getOrDefault(type, List.of()));
    }

    /** The recipe's slots as its category lays them out. */
    @SuppressWarnings("unchecked")
    public static <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
                    slot.stacks().addAll(stacks);
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    slot.stacks().add(stack);
                    return this;
                }
            };
        };
        ((IRecipeCategory<T>) CATEGORIES.get(type)).setRecipe(builder, recipe, new IFocusGroup() {});
        return slots;
    }

    /** The transfer button: the first handler for this recipe type whose container class takes the open menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> TransferResult transfer(AbstractContainerMenu container, RecipeType<R> type, R recipe, Player player,
            boolean maxTransfer, boolean doTransfer) {
        for (IRecipeTransferHandler handler : TRANSFER_HANDLERS) {
            if (!handler.getRecipeType().equals(type) || !handler.getContainerClass().isInstance(container)) continue;
            if (((java.util.Optional<?>) handler.getMenuType()).map(t -> t != container.m_6772_()).orElse(false)) continue;
            IRecipeTransferError error = handler.transferRecipe(container, recipe, new IRecipeSlotsView() {}, player, maxTransfer, doTransfer);
            return new TransferResult(true, error);
        }
        return new TransferResult(false, null);
    }

    /** Whether a handler took the menu, and the error it gave (null: the transfer went ahead). */
    public record TransferResult(boolean handled, IRecipeTransferError error) {
    }
}
