// Stand-in for Minecraft's Stats: the stat types this mod awards.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * The stat type is built here but added to no stat-type registry, unlike Minecraft, which
 * registers it under the name "used".
 */
public class Stats {
    /** ITEM_USED */ public static final StatType<Item> f_12982_ = new StatType<>(BuiltInRegistries.f_257033_, "used");
}
