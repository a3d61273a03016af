// Stand-in for Minecraft's DimensionType: a dimension's fixed properties, held as given.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.OptionalLong;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

/** fixedTime, hasSkyLight, hasCeiling, ultraWarm, natural, coordinateScale, bedWorks, respawnAnchorWorks, minY, height, logicalHeight, infiniburn, effectsLocation, ambientLight, monsterSettings */
public record DimensionType(OptionalLong f_63854_, boolean f_223549_, boolean f_63856_, boolean f_63857_, boolean f_63858_, double f_63859_,
                            boolean f_63862_, boolean f_63863_, int f_156647_, int f_156648_, int f_63865_, TagKey<Block> f_63836_,
                            ResourceLocation f_63837_, float f_63838_, MonsterSettings f_223550_) {
    /** A block tag written as "#namespace:path". */
    private static final Codec<TagKey<Block>> INFINIBURN = Codec.STRING.xmap(
            s -> TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(s.startsWith("#") ? s.substring(1) : s)),
            t -> "#" + t.f_203868_());
    /** DIRECT_CODEC, with the vanilla keys of data/&lt;ns&gt;/dimension_type files */
    public static final Codec<DimensionType> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("fixed_time").xmap(
                    o -> o.map(OptionalLong::of).orElse(OptionalLong.empty()),
                    l -> l.isPresent() ? java.util.Optional.of(l.getAsLong()) : java.util.Optional.<Long>empty()).forGetter(DimensionType::f_63854_),
            Codec.BOOL.fieldOf("has_skylight").forGetter(DimensionType::f_223549_),
            Codec.BOOL.fieldOf("has_ceiling").forGetter(DimensionType::f_63856_),
            Codec.BOOL.fieldOf("ultrawarm").forGetter(DimensionType::f_63857_),
            Codec.BOOL.fieldOf("natural").forGetter(DimensionType::f_63858_),
            Codec.DOUBLE.fieldOf("coordinate_scale").forGetter(DimensionType::f_63859_),
            Codec.BOOL.fieldOf("bed_works").forGetter(DimensionType::f_63862_),
            Codec.BOOL.fieldOf("respawn_anchor_works").forGetter(DimensionType::f_63863_),
            Codec.INT.fieldOf("min_y").forGetter(DimensionType::f_156647_),
            Codec.INT.fieldOf("height").forGetter(DimensionType::f_156648_),
            Codec.INT.fieldOf("logical_height").forGetter(DimensionType::f_63865_),
            INFINIBURN.fieldOf("infiniburn").forGetter(DimensionType::f_63836_),
            ResourceLocation.f_135803_.fieldOf("effects").forGetter(DimensionType::f_63837_),
            Codec.FLOAT.fieldOf("ambient_light").forGetter(DimensionType::f_63838_),
            MonsterSettings.CODEC.forGetter(DimensionType::f_223550_)).apply(i, DimensionType::new));
    /** CODEC: a registered type's id, or the type inline */
    public static final Codec<Holder<DimensionType>> CODEC = RegistryFileCodec.m_135589_(Registries.f_256787_, DIRECT_CODEC);

    /** piglinSafe, hasRaids, monsterSpawnLightTest, monsterSpawnBlockLightLimit */
    public record MonsterSettings(boolean f_223579_, boolean f_223580_, IntProvider f_223581_, int f_223582_) {
        /**
         * This stub reads the spawn light level provider and the block light limit without the 0
         * to 15 range checks that Minecraft's codec applies, so values outside that range decode
         * here instead of failing.
         */
        static final MapCodec<MonsterSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.fieldOf("piglin_safe").forGetter(MonsterSettings::f_223579_),
                Codec.BOOL.fieldOf("has_raids").forGetter(MonsterSettings::f_223580_),
                IntProvider.CODEC.fieldOf("monster_spawn_light_level").forGetter(MonsterSettings::f_223581_),
                Codec.INT.fieldOf("monster_spawn_block_light_limit").forGetter(MonsterSettings::f_223582_)).apply(i, MonsterSettings::new));
    }
}
