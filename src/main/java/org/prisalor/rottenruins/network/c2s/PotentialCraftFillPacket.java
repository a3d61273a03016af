/*
 * Fills a potential crafting table's grid for a recipe at the player's request. The client sends
 * only the recipe id, and the server handler checks the player, the open menu, the block entity
 * and the recipe type before fill runs. fill works out which ingredients the grid's current
 * contents do not yet satisfy. It then reserves one inventory source per missing ingredient
 * through findSource, and moves items only after every reservation succeeds. A shortfall is
 * reported to the player before anything moves.
 */
package org.prisalor.rottenruins.network.c2s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.overworld.crafting.CraftIngredient;
import org.prisalor.rottenruins.overworld.crafting.PotentialCraftingRecipe;
import org.prisalor.rottenruins.overworld.inventory.PotentialCraftingMenu;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;

/**
 * Player asks the potential crafting table to fill its grid for a recipe. Ingredients the table
 * doesn't already hold are taken one item each from the player's inventory and placed into empty
 * grid slots; if any is missing, nothing is moved.
 */
public final class PotentialCraftFillPacket {

    /**
     * Both send and register use this key, so changing it on only one side breaks the route.
     */
    public static final String ACTION = "rotten_ruins:potential_craft_fill";

    /**
     * fill scans grid slots 0 to 14 of the block entity, and findSource searches player inventory
     * slots 0 to 35.
     */
    private static final int GRID_SIZE = 15;
    private static final int INVENTORY_SIZE = 36;

    private PotentialCraftFillPacket() {
    }

    public static void send(ResourceLocation recipeId) {
        CompoundTag info = new CompoundTag();
        info.m_128359_("r", recipeId.toString());
        NetworkHelper.sendToServer(new UniversalPacket(ACTION, UniversalPacketData.ofNbt(info)));
    }

    public static void register() {
        // A payload that is not a CompoundTag is ignored.
        PacketActionRegistry.register(ACTION, (data, ctx) -> {
            if (data.getValue() instanceof CompoundTag info) {
                handle(ctx.getSender(), info);
            }
        });
    }

    private static void handle(ServerPlayer player, CompoundTag info) {
        if (player == null || player.m_5833_() || !info.m_128441_("r")) {
            return;
        }
        ResourceLocation id;
        // If the ResourceLocation constructor rejects the id string, the request ends here instead
        // of the exception escaping the handler.
        try {
            id = new ResourceLocation(info.m_128461_("r"));
        } catch (RuntimeException ignored) {
            return;
        }

        // Nothing happens when the open menu is another type or reports a craft in progress.
        if (!(player.f_36096_ instanceof PotentialCraftingMenu menu) || menu.isCrafting()) {
            return;
        }
        if (!(player.m_9236_().m_7702_(menu.pos()) instanceof PotentialCraftingTableBlockEntity be)) {
            return;
        }
        // An id that resolves to no recipe, or to another recipe type, does nothing.
        Recipe<?> resolved = player.m_9236_().m_7465_().m_44043_(id).orElse(null);
        if (resolved instanceof PotentialCraftingRecipe recipe) {
            fill(player, be, recipe);
        }
    }

    private static void fill(ServerPlayer player,
                             PotentialCraftingTableBlockEntity be,
                             PotentialCraftingRecipe recipe) {
        // What the table doesn't already hold — its own contents count toward the recipe.
        List<CraftIngredient> remaining = new ArrayList<>(recipe.ingredients());
        // Each stored stack cancels at most one ingredient, the first one in list order that it
        // passes. For example, ingredients [A, A, B] with one A stored leave [A, B].
        int emptySlots = 0;
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            ItemStack stored = be.m_8020_(slot);
            if (stored.m_41619_()) {
                emptySlots++;
                continue;
            }
            for (int i = 0; i < remaining.size(); i++) {
                if (remaining.get(i).test(stored)) {
                    remaining.remove(i);
                    break;
                }
            }
        }
        // A grid that already satisfies every ingredient returns silently.
        if (remaining.isEmpty()) {
            return;
        }
        // Each remaining ingredient needs its own empty slot. For example, 2 remaining with 1
        // empty slot sends the missing message.
        if (emptySlots < remaining.size()) {
            player.m_5661_(Component.m_237115_("gui.rotten_ruins.potential_crafting.missing"), true);
            return;
        }

        // Claim one source item per missing ingredient, before any inventory slot is touched.
        int[] sourceSlots = new int[remaining.size()];
        // Maps an inventory slot to the number of items already reserved from it, so two
        // ingredients cannot both count the same single item.
        Map<Integer, Integer> claims = new HashMap<>();
        for (int i = 0; i < remaining.size(); i++) {
            int source = findSource(player, remaining.get(i), claims);
            // An ingredient with no source aborts the request here, before any slot has changed.
            if (source < 0) {
                player.m_5661_(Component.m_237115_("gui.rotten_ruins.potential_crafting.missing"), true);
                return;
            }
            sourceSlots[i] = source;
        }

        // Grid slots are filled in ascending order, skipping occupied ones, and the loop stops
        // early if none are left.
        int nextGridSlot = 0;
        for (int source : sourceSlots) {
            while (nextGridSlot < GRID_SIZE && !be.m_8020_(nextGridSlot).m_41619_()) {
                nextGridSlot++;
            }
            if (nextGridSlot >= GRID_SIZE) {
                break;
            }
            ItemStack taken = player.m_150109_().m_8020_(source);
            // If the source stack is empty by now, nothing is placed, and that grid slot stays
            // free for the next source.
            if (!taken.m_41619_()) {
                be.m_6836_(nextGridSlot++, taken.m_41620_(1));
            }
        }
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
    }

    /**
     * Returns the lowest slot whose stack passes the ingredient and has an m_41613_() value above
     * that slot's claim count, then adds one to the claim. For example, a stack whose m_41613_()
     * is 1 serves one search, and the next search skips it. Returns -1 when no slot qualifies.
     */
    private static int findSource(ServerPlayer player, CraftIngredient ingredient, Map<Integer, Integer> claims) {
        for (int slot = 0; slot < INVENTORY_SIZE; slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41619_() || !ingredient.test(stack)) {
                continue;
            }
            int alreadyClaimed = claims.getOrDefault(slot, 0);
            if (stack.m_41613_() > alreadyClaimed) {
                claims.put(slot, alreadyClaimed + 1);
                return slot;
            }
        }
        return -1;
    }
}
