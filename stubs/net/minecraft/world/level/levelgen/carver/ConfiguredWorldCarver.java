// Stand-in for Minecraft's ConfiguredWorldCarver: the type of configured carvers (carving is terrain generation: not here).
package net.minecraft.world.level.levelgen.carver;

/**
 * Empty here; Minecraft's class holds a carver and its configuration.
 */
public final class ConfiguredWorldCarver<WC> {
}
