/*
 * Registers two menu types in a deferred register under the rotten_ruins namespace. Each entry
 * wraps a menu constructor with IForgeMenuType.create. The register has to be attached to the mod
 * event bus before these entries can be resolved.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.inventory.PotentialCraftingMenu;
import org.prisalor.rottenruins.overworld.inventory.SourceMachineMenu;

public final class SourceMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rotten_ruins");

    /**
     * IForgeMenuType.create takes a constructor that also receives a network buffer, so the client
     * can rebuild the menu from data sent when it opens.
     */
    public static final RegistryObject<MenuType<SourceMachineMenu>> SOURCE_MACHINE =
            MENUS.register("source_machine",
                    () -> IForgeMenuType.create(SourceMachineMenu::new));
    public static final RegistryObject<MenuType<PotentialCraftingMenu>> POTENTIAL_CRAFTING =
            MENUS.register("potential_crafting",
                    () -> IForgeMenuType.create(PotentialCraftingMenu::new));

    private SourceMenus() {}
}
