// Stand-in for Minecraft's MultiPlayerGameMode: hands the local player's menu clicks to the integrated server's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    private AbstractContainerMenu serverMenu(int containerId) {
        Player server = minecraft.f_91074_ == null ? null : minecraft.f_91074_.serverPlayer;
        return server != null && server.f_36096_.f_38840_ == containerId ? server.f_36096_ : null;
    }

    /** handleInventoryButtonClick: the server menu's clickMenuButton (as the button packet does) */
    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        Player server = minecraft.f_91074_.serverPlayer;
        // Minecraft only sends a button-click packet here, but this stub calls the server menu's
        // clickMenuButton directly and broadcasts its changes.
        if (menu != null && menu.m_6875_(server) && menu.m_6366_(server, buttonId)) menu.m_38946_();
    }

    /** handleInventoryMouseClick: the click on the client's menu, then on the server's menu */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.f_36096_.f_38840_ == containerId) player.f_36096_.m_150399_(slotId, button, type, player);
        AbstractContainerMenu menu = serverMenu(containerId);
        // Minecraft sends a click packet here, but this stub runs the click on the server menu
        // directly and then broadcasts its changes.
        if (menu != null && menu != player.f_36096_) {
            menu.m_150399_(slotId, button, type, minecraft.f_91074_.serverPlayer);
            menu.m_38946_();
        }
    }
}
