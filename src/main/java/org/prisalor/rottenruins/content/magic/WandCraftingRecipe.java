/*
 * Picks its behaviour from the recipe id path. One path turns a blank wand plus all seven mana
 * plates into the common wand, and another recharges the common wand with any plate. A path equal
 * to an elemental wand's registry path builds that wand from a blank wand plus its plate, and the
 * same path with a _recharge suffix recharges it. Matching and crafting both call result, so a
 * recipe matches exactly when it yields a non-empty stack.
 */
package org.prisalor.rottenruins.content.magic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.WandRecipes;

public class WandCraftingRecipe extends CustomRecipe {
    public WandCraftingRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

    /**
     * Seven wand-to-plate pairings, rebuilt from the registry holders on every call; their order
     * sets which wand path result tests first.
     */
    private static List<Pair> pairs() { return List.of(
            new Pair(RegisterItem.WAND_FIRE.get(), RegisterItem.FIRE_MANA_PLATE.get()), new Pair(RegisterItem.WAND_DEATH.get(), RegisterItem.DEATH_MANA_PLATE.get()),
            new Pair(RegisterItem.WAND_LIGHT.get(), RegisterItem.LIGHT_MANA_PLATE.get()), new Pair(RegisterItem.WAND_NATURE.get(), RegisterItem.NATURE_MANA_PLATE.get()),
            new Pair(RegisterItem.WAND_VOID.get(), RegisterItem.VOID_MANA_PLATE.get()), new Pair(RegisterItem.WAND_WATER.get(), RegisterItem.WATER_MANA_PLATE.get()),
            new Pair(RegisterItem.WAND_MYSTERIOUS.get(), RegisterItem.MYSTERIOUS_MANA_PLATE.get()));
    }
    private static List<ItemStack> contents(CraftingContainer container) {
        List<ItemStack> result = new ArrayList<>();
        // Keeps only non-empty slots, so grid layout and gaps don't matter, only which stacks are
        // present.
        for (int i = 0; i < container.m_6643_(); i++) if (!container.m_8020_(i).m_41619_()) result.add(container.m_8020_(i));
        return result;
    }
    // The recipe id path selects the upgrade or recharge variant to check.
    private ItemStack result(CraftingContainer container) {
        List<ItemStack> items = contents(container);
        String path = m_6423_().m_135815_();
        boolean recharge = path.endsWith("_recharge");
        // The blank wand and each of the seven plates must all be found among exactly eight
        // stacks, so any duplicate or stray item fails the match.
        if (path.equals("wand_common") && items.size() == 8) {
            ItemStack blank = find(items, RegisterItem.WAND.get());
            if (blank.m_41619_()) return ItemStack.f_41583_;
            for (Pair pair : pairs()) {
                if (find(items, pair.plate()).m_41619_()) return ItemStack.f_41583_;
            }
            return upgraded(blank, RegisterItem.WAND_COMMON.get());
        }
        if (path.equals("wand_common_recharge") && items.size() == 2) {
            ItemStack wand = find(items, RegisterItem.WAND_COMMON.get());
            return !wand.m_41619_() && isAnyPlate(items) ? recharged(wand) : ItemStack.f_41583_;
        }
        if (items.size() != 2) return ItemStack.f_41583_;
        for (Pair pair : pairs()) {
            // For a wand registered at path p, recipe path p upgrades a blank wand with its plate,
            // and p_recharge recharges that wand with the same plate.
            if (path.equals(BuiltInRegistries.f_257033_.m_7981_(pair.wand()).m_135815_() + (recharge ? "_recharge" : ""))) {
                ItemStack source = find(items, recharge ? pair.wand() : RegisterItem.WAND.get());
                return source.m_41619_() || find(items, pair.plate()).m_41619_() ? ItemStack.f_41583_ : recharge ? recharged(source) : upgraded(source, pair.wand());
            }
        }
        return ItemStack.f_41583_;
    }
    private static ItemStack find(List<ItemStack> stacks, Item item) { for (ItemStack stack : stacks) if (stack.m_150930_(item)) return stack; return ItemStack.f_41583_; }
    private static boolean isAnyPlate(List<ItemStack> stacks) {
        for (Pair pair : pairs()) if (!find(stacks, pair.plate()).m_41619_()) return true;
        return false;
    }
    /**
     * The output item must be a WandItem, and its mana starts at that item's full capacity, not at
     * the source's mana.
     */
    private static ItemStack upgraded(ItemStack source, Item output) {
        ItemStack result = new ItemStack(output);
        if (source.m_41782_()) result.m_41751_(source.m_41783_().m_6426_());
        result.m_41721_(source.m_41773_());
        ((WandItem) output).setMana(result, ((WandItem) output).capacity());
        return result;
    }
    private static ItemStack recharged(ItemStack source) {
        WandItem wand = (WandItem) source.m_41720_();
        // A full wand yields an empty stack, so the recipe stops matching. Otherwise setMana
        // clamps the sum, so a 500-capacity wand at 200 mana ends at 500, not 700.
        if (wand.mana(source) >= wand.capacity()) return ItemStack.f_41583_;
        ItemStack result = source.m_41777_();
        result.m_41764_(1);
        wand.setMana(result, wand.mana(source) + WandItem.PLATE_RECHARGE);
        return result;
    }
    @Override public boolean m_5818_(CraftingContainer container, Level level) { return !result(container).m_41619_(); }
    @Override public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) { return result(container); }
    /**
     * Any grid with at least two slots can hold the smallest, two-item variants.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return WandRecipes.WAND_CRAFTING.get(); }

    private record Pair(Item wand, Item plate) {}
}
