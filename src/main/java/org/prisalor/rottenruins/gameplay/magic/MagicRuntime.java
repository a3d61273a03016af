/*
 * Keeps one process-wide Services instance that spell-casting code reaches through static calls.
 * install must run exactly once before any services() call: a second install, or a read before
 * install, throws IllegalStateException. The field is volatile, so readers see the instance that
 * install wrote under its lock without locking themselves. Services groups per-player lookups,
 * wand queries and paired before/after hooks for casting and mana restore.
 */
package org.prisalor.rottenruins.gameplay.magic;

import java.util.Objects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.api.magic.MagicCastEvent;
import org.prisalor.rottenruins.api.magic.ManaRestoreEvent;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;

/**
 * Holds the magic services, which can be installed only once.
 */
public final class MagicRuntime {
    /**
     * Read without a lock in services(), so volatile is what makes the installed value visible to
     * other threads.
     */
    private static volatile Services services;

    private MagicRuntime() {}

    /**
     * Synchronized so two concurrent installs cannot both see null and both assign.
     */
    public static synchronized void install(Services value) {
        Objects.requireNonNull(value, "services");
        if (services != null) throw new IllegalStateException("Magic runtime already installed");
        services = value;
    }

    public static Services services() {
        // Copied to a local so that the null check and the return use the same read.
        Services value = services;
        if (value == null) throw new IllegalStateException("Magic runtime not installed");
        return value;
    }

    /**
     * Player, item and event hooks used by spell casting.
     */
    public interface Services {
        boolean hasSchoolAccessory(Player player, MagicTypes school);
        double generalPower(Player player);
        double schoolPower(Player player, MagicType type);
        int efficiencyLevel(ItemStack wand);
        Item emptyWand();
        SpellInventory inventory(Player player);
        ManaAccount mana(Player player);
        boolean beforeCast(MagicCastEvent event);
        void afterCast(MagicCastEvent.Post event);
        boolean beforeRestore(ManaRestoreEvent event);
        void afterRestore(ManaRestoreEvent.Post event);
    }
}
