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

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.SpawnPredicate<T> old = SpawnPlacements.predicate(entityType);
        SpawnPlacements.SpawnPredicate<T> merged = predicate;
        if (old != null && operation == Operation.AND) {
            merged = (t, l, r, p, rnd) -> old.m_217080_(t, l, r, p, rnd) && predicate.m_217080_(t, l, r, p, rnd);
        } else if (old != null && operation == Operation.OR) {
            merged = (t, l, r, p, rnd) -> old.m_217080_(t, l, r, p, rnd) || predicate.m_217080_(t, l, r, p, rnd);
        }
        SpawnPlacements.replace(entityType, placementType, heightmap, merged);
    }

    public enum Operation {
        OR, AND, REPLACE
    }
}
