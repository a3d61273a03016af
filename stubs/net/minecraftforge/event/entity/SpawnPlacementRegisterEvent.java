// Stand-in for Forge's SpawnPlacementRegisterEvent: mods register or merge spawn placements (mod bus), stored in SpawnPlacements.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public SpawnPlacementRegisterEvent() {
    }

    /** Sets (REPLACE) or combines (AND / OR with the existing rule) the type's placement. */
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
                                            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        SpawnPlacements.forgeRegister(entityType, placementType, heightmap, predicate, operation.name());
    }

    public enum Operation {
        OR, AND, REPLACE
    }
}
