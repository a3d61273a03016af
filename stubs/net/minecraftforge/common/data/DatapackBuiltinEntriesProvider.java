// Stand-in for Forge's DatapackBuiltinEntriesProvider: runs a RegistrySetBuilder's bootstraps and writes the mods' entries as JSON through each registry's codec.
package net.minecraftforge.common.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageEffects;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    /**
     * Unlike vanilla's damage-type codec, this one has no death_message_type field, so a damage
     * type's death message type is neither written nor read.
     */
    private static final Codec<DamageType> DAMAGE_TYPE = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            lower(DamageScaling.class).fieldOf("scaling").forGetter(DamageType::scaling),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion),
            lower(DamageEffects.class).optionalFieldOf("effects", DamageEffects.HURT).forGetter(DamageType::effects)).apply(i, DamageType::new));
    /** The element codecs of the registries whose entries can be written here (others need the real game: see notes/H5.md). */
    private static final Map<String, Codec<?>> CODECS = Map.of(
            "damage_type", DAMAGE_TYPE,
            "worldgen/noise", NormalNoise.NoiseParameters.DIRECT_CODEC,
            "worldgen/configured_feature", ConfiguredFeature.DIRECT_CODEC,
            "worldgen/placed_feature", PlacedFeature.DIRECT_CODEC,
            "worldgen/biome", Biome.DIRECT_CODEC,
            "worldgen/structure", Structure.DIRECT_CODEC,
            "worldgen/structure_set", StructureSet.DIRECT_CODEC,
            "worldgen/noise_settings", NoiseGeneratorSettings.DIRECT_CODEC,
            "dimension_type", DimensionType.DIRECT_CODEC,
            "dimension", LevelStem.CODEC);
    private final PackOutput output;
    private final Set<String> modIds;
    private final CompletableFuture<RegistrySetBuilder.Built> built;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.modIds = Set.copyOf(modIds);
        this.built = registries.thenApply(datapackEntriesBuilder::build);
    }

    /** getRegistryProvider (Forge): the lookup with this provider's entries over the game's registries */
    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() {
        return built.thenApply(RegistrySetBuilder.Built::lookup);
    }

    private static <E extends Enum<E>> Codec<E> lower(Class<E> type) {
        return Codec.STRING.xmap(s -> Enum.valueOf(type, s.toUpperCase(Locale.ROOT)), e -> e.name().toLowerCase(Locale.ROOT));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return built.thenCompose(b -> {
            List<CompletableFuture<?>> writes = new ArrayList<>();
            b.entries().forEach((registry, entries) -> {
                // A registry missing from CODECS gets a null codec here, so its mod entries are
                // only reported on stderr and skipped, whereas Forge's provider writes the entries
                // of every registry it is given.
                Codec codec = CODECS.get(registry.m_135815_());
                String dir = registry.m_135827_().equals("minecraft") ? registry.m_135815_() : registry.m_135827_() + "/" + registry.m_135815_();
                PackOutput.PathProvider paths = output.m_245269_(PackOutput.Target.DATA_PACK, dir);
                entries.forEach((key, value) -> {
                    ResourceLocation id = ((ResourceKey<?>) key).m_135782_();
                    if (!modIds.contains(id.m_135827_())) return;
                    if (codec == null) {
                        System.err.println("[datagen] " + registry + ": no codec in the stand-ins, " + id + " not written (needs the real game)");
                        return;
                    }
                    Optional<JsonElement> json = codec.encodeStart(JsonOps.INSTANCE, value)
                            .resultOrPartial(e -> System.err.println("[datagen] Couldn't serialize element " + id + ": " + e));
                    json.ifPresent(j -> writes.add(DataProvider.m_253162_(cache, j, paths.m_245731_(id))));
                });
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String m_6055_() {
        return "Registries";
    }
}
