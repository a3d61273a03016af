// Stand-in for Forge's SpawnPlacementRegisterEvent: mods register or merge spawn placements (mod bus), stored in SpawnPlacements.
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public SpawnPlacementRegisterEvent() {
    }
}
