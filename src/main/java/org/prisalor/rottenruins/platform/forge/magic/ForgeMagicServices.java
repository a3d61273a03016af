/*
 * Bridges the platform-neutral magic runtime to Forge. Each MagicRuntime.Services call is answered
 * from accessory checks, registered attributes, enchantments, items or player capabilities, or by
 * posting an event on the Forge bus. The class has no fields, so every answer is read fresh from
 * the player or item passed in.
 */
package org.prisalor.rottenruins.platform.forge.magic;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;

import org.prisalor.rottenruins.api.magic.MagicCastEvent;
import org.prisalor.rottenruins.api.magic.ManaRestoreEvent;
import org.prisalor.rottenruins.content.magic.curios.ICuriosBase;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.gameplay.magic.MagicRuntime;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterAttributes;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.WandEnchantments;

public final class ForgeMagicServices implements MagicRuntime.Services {

    @Override public boolean hasSchoolAccessory(Player player, MagicTypes type) {
        return ICuriosBase.isSchoolEquipped(player, type);
    }

    @Override public double generalPower(Player player) {
        return RegisterAttributes.valueOf(player, RegisterAttributes.SPELL_POWER, 0.0);
    }

    @Override public double schoolPower(Player player, MagicType type) {
        // Each magic school maps to its own attribute through spellPowerOf, so school power is a
        // separate lookup from the general spell power above.
        return RegisterAttributes.valueOf(player, RegisterAttributes.spellPowerOf(type), 0.0);
    }

    @Override public int efficiencyLevel(ItemStack wand) {
        // Passes the registered efficiency enchantment and the wand to EnchantmentHelper and
        // returns its int result as the level.
        return EnchantmentHelper.m_44843_(WandEnchantments.EFFICIENCY.get(), wand);
    }

    @Override public Item emptyWand() {
        return RegisterItem.WAND.get();
    }

    @Override public SpellInventory inventory(Player player) {
        // Yields null when the player has no spell inventory capability attached, so callers must
        // check for null.
        return player.getCapability(CapabilityRegistry.MAGIC_POOL_CAP).orElse(null);
    }

    @Override public ManaAccount mana(Player player) {
        // Same contract as inventory: null when the mana capability is absent.
        return player.getCapability(CapabilityRegistry.MANA_CAP).orElse(null);
    }

    @Override public boolean beforeCast(MagicCastEvent event) {
        // Forge's post returns true when a listener cancelled the event, so true here means the
        // cast was cancelled.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @Override public void afterCast(MagicCastEvent.Post event) {
        // The result of post is ignored because the post-cast event only notifies listeners and
        // cannot stop anything.
        MinecraftForge.EVENT_BUS.post(event);
    }

    @Override public boolean beforeRestore(ManaRestoreEvent event) {
        // True means a listener cancelled the mana restore.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @Override public void afterRestore(ManaRestoreEvent.Post event) {
        MinecraftForge.EVENT_BUS.post(event);
    }
}
