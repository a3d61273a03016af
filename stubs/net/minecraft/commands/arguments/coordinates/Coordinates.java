// Stand-in for Minecraft's Coordinates: a typed position, possibly relative (~) to the command source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Only getPosition exists here; Minecraft's also gives block position and rotation.
 */
@FunctionalInterface
public interface Coordinates {
    /** getPosition */
    Vec3 m_6955_(CommandSourceStack source);
}
