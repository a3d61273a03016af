// Stand-in for Minecraft's Structure: a structure's settings and codec; finding where it goes is the structure's own.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    /** DIRECT_CODEC: {"type": structure type id, ...the type's fields} */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<Structure> DIRECT_CODEC = typeCodec().dispatch("type", Structure::m_213658_, t -> (Codec) t.codec());
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    private static Codec<StructureType<?>> typeCodec() {
        MappedRegistry<StructureType<?>> types = BuiltInRegistries.registry(Registries.f_256938_);
        return ResourceLocation.f_135803_.xmap(types::m_7745_, types::m_7981_);
    }

    static <E extends Enum<E>> Codec<E> enumCodec(Class<E> type) {
        // An unknown name makes Enum.valueOf throw IllegalArgumentException here: for example
        // "beard_thin" gives BEARD_THIN but "bogus" throws, where Minecraft's string codecs return
        // a decode error instead.
        return Codec.STRING.xmap(s -> Enum.valueOf(type, s.toUpperCase(Locale.ROOT)), e -> e.name().toLowerCase(Locale.ROOT));
    }

    /** settingsCodec */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    /** findGenerationPoint */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** type */
    public abstract StructureType<?> m_213658_();

    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
                                    GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        /**
         * Any bounding_box string other than "full", such as a misspelling, decodes as PIECE here;
         * Minecraft accepts only "piece" and "full" and rejects the rest.
         */
        static final Codec<StructureSpawnOverride> OVERRIDE_CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.xmap(s -> s.equals("full") ? StructureSpawnOverride.BoundingBoxType.STRUCTURE : StructureSpawnOverride.BoundingBoxType.PIECE,
                        b -> b == StructureSpawnOverride.BoundingBoxType.STRUCTURE ? "full" : "piece").fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
                MobSpawnSettings.SpawnerData.LIST_CODEC.fieldOf("spawns").forGetter(StructureSpawnOverride::spawns)).apply(i, StructureSpawnOverride::new));
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Biome.LIST_CODEC.fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.unboundedMap(MobSpawnSettings.CATEGORY_CODEC, OVERRIDE_CODEC).fieldOf("spawn_overrides").forGetter(StructureSettings::spawnOverrides),
                enumCodec(GenerationStep.Decoration.class).fieldOf("step").forGetter(StructureSettings::step),
                enumCodec(TerrainAdjustment.class).optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation))
                .apply(i, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, BiomeSource f_226623_, RandomState f_226624_,
                                    StructureTemplateManager f_226625_, WorldgenRandom f_226626_, long f_226627_, ChunkPos f_226628_,
                                    LevelHeightAccessor f_226629_, Predicate<Holder<Biome>> f_226630_) {}

    public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this(position, Either.left(generator));
        }
    }
}
