// Stand-in for Minecraft's MenuScreens: the screen factories registered per menu type; opens a menu's screen on the client.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /**
     * Host-facing (called by NetworkHooks.openScreen for the local player): makes the client menu with the type's
     * Forge factory and the extra data, the screen with the factory registered for the type, makes it the
     * player's container menu and shows it; nothing when no factory is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFromServer(MenuType<?> type, Minecraft mc, int containerId, Component title, FriendlyByteBuf extraData) {
        ScreenConstructor factory = SCREENS.get(type);
        // A missing factory makes this stub return silently, whereas Minecraft logs a warning that
        // it failed to create a screen for the menu type.
        if (factory == null || mc.f_91074_ == null) return;
        AbstractContainerMenu menu = type.create(containerId, mc.f_91074_.m_150109_(), extraData);
        Screen screen = (Screen) factory.m_96214_(menu, mc.f_91074_.m_150109_(), title);
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(screen);
    }

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type,
                                                                                                 ScreenConstructor<M, U> factory) {
        // A second registration for the same type silently replaces the first here, whereas
        // Minecraft throws IllegalStateException on a duplicate.
        SCREENS.put(type, factory);
    }

    /** host-facing: whether a screen factory is registered for the menu type */
    public static boolean hasScreen(MenuType<?> type) { return SCREENS.containsKey(type); }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
