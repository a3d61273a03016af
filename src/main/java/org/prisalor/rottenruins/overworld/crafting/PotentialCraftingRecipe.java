/*
 * A recipe whose entries are unordered one-unit requirements: each entry must be met by one item
 * in the table's ring slots, and those slots must hold nothing beyond what the entries take.
 * matchConsumption finds such an assignment by backtracking and returns per-slot counts for the
 * caller to remove; the matching check only asks whether one exists.
 */
package org.prisalor.rottenruins.overworld.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PotentialCraftingRecipe implements Recipe<Container> {

    /** 材料要求条数上限 */
    public static final int MAX_INGREDIENTS = 15;

    private final ResourceLocation id;
    private final List<CraftIngredient> ingredients;
    private final ItemStack output;
    private final int timeTicks;

    public PotentialCraftingRecipe(@NotNull ResourceLocation id,
                                   @NotNull List<CraftIngredient> ingredients,
                                   @NotNull ItemStack output,
                                   int timeTicks) {
        this.id = id;
        // Kept as an immutable copy, so later edits to the caller's list do not reach the recipe.
        this.ingredients = List.copyOf(ingredients);
        this.output = output;
        // Clamped to at least one tick: 0 or -5 both become 1.
        this.timeTicks = Math.max(1, timeTicks);
    }

    @NotNull
    public List<CraftIngredient> ingredients() {
        return ingredients;
    }

    public int timeTicks() {
        return timeTicks;
    }

    @Override
    public boolean m_5818_(@NotNull Container container, @NotNull Level level) {
        return matchConsumption(container) != null;
    }

    /**
     * 将各库存内物品分配给各段材料要求，求一个可行的匹配。
     *
     * @return 与容器槽位等长的"每槽应消耗数量"；无法满足恰好的材料要求/容器内还有未用物品时返回 {@code null}。
     */
    @Nullable
    public int[] matchConsumption(@NotNull Container container) {
        // Starts from each slot's stack count. Any unit still left after assignment rejects the
        // match. With two "stick" entries, a slot of 3 leaves one over and gives null. A slot of 2
        // gives used = [2].
        // Only the ring slots (0 to MAX_INGREDIENTS - 1) take part; the table's output slot 15
        // stays at zero, so a product there neither blocks a match nor is matched.
        int n = container.m_6643_();
        int[] remaining = new int[n];
        for (int i = 0; i < Math.min(n, MAX_INGREDIENTS); i++) remaining[i] = container.m_8020_(i).m_41613_();
        int[] used = new int[n];
        if (!assign(0, remaining, used, container)) return null;
        // Each complete assignment takes exactly one unit per entry, so whether units remain does
        // not depend on which assignment the search found.
        for (int left : remaining) {
            if (left > 0) return null;
        }
        return used;
    }

    /**
     * Entry ingIdx takes a unit from the first slot that passes its test, and recursion places the
     * remaining entries; on failure the unit is put back and the next slot is tried. With a planks
     * tag then oak planks over slots [oak x1, birch x1], the tag first takes oak and oak finds
     * none left. The tag then moves to birch and oak takes slot 0, giving used = [1, 1].
     */
    private boolean assign(int ingIdx, int[] remaining, int[] used, Container container) {
        if (ingIdx >= ingredients.size()) return true;
        CraftIngredient req = ingredients.get(ingIdx);
        for (int j = 0; j < remaining.length; j++) {
            if (remaining[j] > 0 && req.test(container.m_8020_(j))) {
                remaining[j]--;
                used[j]++;
                if (assign(ingIdx + 1, remaining, used, container)) return true;
                remaining[j]++;
                used[j]--;
            }
        }
        return false;
    }

    @Override
    @NotNull
    public ItemStack m_5874_(@NotNull Container container, @NotNull RegistryAccess registryAccess) {
        // Returns a copy so the crafted stack can change without altering the stored output.
        return output.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(@NotNull RegistryAccess registryAccess) {
        // Returns the stored stack itself; the serializer syncs this value.
        return output;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    @NotNull
    public RecipeSerializer<?> m_7707_() {
        return PotentialCraftingRecipes.SERIALIZER.get();
    }

    @Override
    @NotNull
    public RecipeType<?> m_6671_() {
        return PotentialCraftingRecipes.TYPE.get();
    }

    @Override
    @NotNull
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    @NotNull
    public ItemStack m_8042_() {
        return new ItemStack(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get());
    }

    @Override
    public String toString() {
        return "PotentialCrafting[" + id + " -> " + output + ", " + timeTicks + "t]";
    }
}
