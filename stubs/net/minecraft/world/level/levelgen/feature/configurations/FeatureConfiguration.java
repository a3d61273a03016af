// Stand-in for Minecraft's FeatureConfiguration: the marker type of feature configurations.
package net.minecraft.world.level.levelgen.feature.configurations;

/**
 * Empty here; Minecraft's interface also has a default getFeatures().
 */
public interface FeatureConfiguration {}
