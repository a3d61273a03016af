// Stand-in for Minecraft's FeatureFlags: the vanilla feature flag registry (vanilla, bundle, trade_rebalance).
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlags {
    /** REGISTRY */ public static final FeatureFlagRegistry f_244280_ = new FeatureFlagRegistry(Set.of("minecraft:vanilla", "minecraft:bundle", "minecraft:trade_rebalance"));
}
