/*
 * Registers the garden monument structure type and its slice piece type under the rotten_ruins
 * namespace. The static block queues both entries when the class initialises. Passing the mod
 * event bus to register is what lets Forge actually create them.
 */
package org.prisalor.rottenruins.platform.forge.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

import org.prisalor.rottenruins.content.worldgen.GardenMonumentPiece;
import org.prisalor.rottenruins.content.worldgen.GardenMonumentStructure;

public final class GardenWorldgen {
    private static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "rotten_ruins");
    private static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "rotten_ruins");

    static {
        // Both suppliers return existing static TYPE fields, so the registry entries are those
        // shared objects, not new instances.
        TYPES.register("garden_monument", () -> GardenMonumentStructure.TYPE);
        PIECES.register("garden_monument_slice", () -> GardenMonumentPiece.TYPE);
    }

    private GardenWorldgen() {}

    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }
}
