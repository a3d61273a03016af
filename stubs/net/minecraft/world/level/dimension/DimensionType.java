// Stand-in for Minecraft's DimensionType: a dimension's fixed properties, held as given.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

/** fixedTime, hasSkyLight, hasCeiling, ultraWarm, natural, coordinateScale, bedWorks, respawnAnchorWorks, minY, height, logicalHeight, infiniburn, effectsLocation, ambientLight, monsterSettings */
public record DimensionType(OptionalLong f_63854_, boolean f_223549_, boolean f_63856_, boolean f_63857_, boolean f_63858_, double f_63859_,
                            boolean f_63862_, boolean f_63863_, int f_156647_, int f_156648_, int f_63865_, TagKey<Block> f_63836_,
                            ResourceLocation f_63837_, float f_63838_, MonsterSettings f_223550_) {
    /** piglinSafe, hasRaids, monsterSpawnLightTest, monsterSpawnBlockLightLimit */
    public record MonsterSettings(boolean f_223579_, boolean f_223580_, IntProvider f_223581_, int f_223582_) {}
}
