/*
 * Builds a player's SpellInventory, with a capacity read from the player's magic stats on each
 * call, and ticks it each game tick. Stacks drained from past that capacity go to the player or
 * are dropped.
 */
package org.prisalor.rottenruins.gameplay.magic.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;

public final class PlayerSpellInventories {
    private PlayerSpellInventories() {
    }

    public static SpellInventory create(Player owner) {
        return new SpellInventory(() -> MagicStats.slotCount(owner));
    }

    public static void tick(Player owner, SpellInventory inventory) {
        // Cooldowns tick on both sides; overflow handling runs only when server is true, so the
        // client never removes or hands out stacks itself.
        boolean server = !owner.m_9236_().m_5776_();
        inventory.tickCooldowns(server);
        if (!server) {
            return;
        }
        for (ItemStack stack : inventory.drainOverflow()) {
            if (!owner.m_150109_().m_36054_(stack)) {
                // A stack refused by m_36054_ on the owner's m_150109_ is passed to m_36176_
                // instead, so drained spells are not silently discarded.
                owner.m_36176_(stack, false);
            }
        }
    }
}
