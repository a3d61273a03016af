// Stand-in for Minecraft's Biome: a biome's climate, effects, spawns and features, held as given.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

public final class Biome {
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ClimateSettings.CODEC.forGetter(b -> b.climateSettings),
            BiomeSpecialEffects.CODEC.fieldOf("effects").forGetter(b -> b.specialEffects),
            BiomeGenerationSettings.CODEC.forGetter(b -> b.generationSettings),
            MobSpawnSettings.CODEC.forGetter(b -> b.mobSettings)).apply(i, Biome::new));
    public static final Codec<Holder<Biome>> CODEC = RegistryFileCodec.m_135589_(Registries.f_256952_, DIRECT_CODEC);
    public static final Codec<HolderSet<Biome>> LIST_CODEC = holderSetCodec(CODEC);
    private final ClimateSettings climateSettings;
    private final BiomeSpecialEffects specialEffects;
    private final BiomeGenerationSettings generationSettings;
    private final MobSpawnSettings mobSettings;

    Biome(ClimateSettings climateSettings, BiomeSpecialEffects specialEffects, BiomeGenerationSettings generationSettings, MobSpawnSettings mobSettings) {
        this.climateSettings = climateSettings;
        this.specialEffects = specialEffects;
        this.generationSettings = generationSettings;
        this.mobSettings = mobSettings;
    }

    /** A holder set as vanilla writes one: a single entry bare, otherwise a list. */
    static <E> Codec<HolderSet<E>> holderSetCodec(Codec<Holder<E>> holderCodec) {
        // Only a single holder or a list of holders is accepted. A tag reference such as
        // "#namespace:path" fails here, unlike Minecraft's holder-set codecs, which accept tags.
        return Codec.either(holderCodec, holderCodec.listOf()).xmap(
                e -> HolderSet.m_205800_(e.map(List::of, l -> l)),
                set -> {
                    List<Holder<E>> l = set.m_203614_().toList();
                    return l.size() == 1 ? Either.left(l.get(0)) : Either.right(l);
                });
    }

    /** getMobSettings */
    public MobSpawnSettings m_47518_() {
        return mobSettings;
    }

    public enum TemperatureModifier { NONE, FROZEN }

    /**
     * An unknown temperature_modifier name makes valueOf throw IllegalArgumentException out of
     * decoding, where Minecraft's enum codec gives an error result instead.
     */
    record ClimateSettings(boolean hasPrecipitation, float temperature, TemperatureModifier temperatureModifier, float downfall) {
        static final MapCodec<ClimateSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.fieldOf("has_precipitation").forGetter(ClimateSettings::hasPrecipitation),
                Codec.FLOAT.fieldOf("temperature").forGetter(ClimateSettings::temperature),
                Codec.STRING.xmap(s -> TemperatureModifier.valueOf(s.toUpperCase(Locale.ROOT)), m -> m.name().toLowerCase(Locale.ROOT))
                        .optionalFieldOf("temperature_modifier", TemperatureModifier.NONE).forGetter(ClimateSettings::temperatureModifier),
                Codec.FLOAT.fieldOf("downfall").forGetter(ClimateSettings::downfall)).apply(i, ClimateSettings::new));
    }

    public static class BiomeBuilder {
        private Boolean hasPrecipitation;
        private Float temperature;
        private TemperatureModifier temperatureModifier = TemperatureModifier.NONE;
        private Float downfall;
        private BiomeSpecialEffects specialEffects;
        private MobSpawnSettings mobSpawnSettings;
        private BiomeGenerationSettings generationSettings;

        /** hasPrecipitation */
        public BiomeBuilder m_264558_(boolean value) { hasPrecipitation = value; return this; }
        /** temperature */
        public BiomeBuilder m_47609_(float value) { temperature = value; return this; }
        /** downfall */
        public BiomeBuilder m_47611_(float value) { downfall = value; return this; }
        /** specialEffects */
        public BiomeBuilder m_47603_(BiomeSpecialEffects value) { specialEffects = value; return this; }
        /** mobSpawnSettings */
        public BiomeBuilder m_47605_(MobSpawnSettings value) { mobSpawnSettings = value; return this; }
        /** generationSettings */
        public BiomeBuilder m_47601_(BiomeGenerationSettings value) { generationSettings = value; return this; }

        /** build */
        public Biome m_47592_() {
            if (hasPrecipitation == null || temperature == null || downfall == null || specialEffects == null || mobSpawnSettings == null || generationSettings == null) {
                throw new IllegalStateException("You are missing parameters to build a proper biome\n" + this);
            }
            // The temperature modifier is always NONE here, because this builder has no setter for
            // it, unlike Minecraft's builder, which has temperatureAdjustment.
            return new Biome(new ClimateSettings(hasPrecipitation, temperature, temperatureModifier, downfall), specialEffects, generationSettings, mobSpawnSettings);
        }

        @Override
        public String toString() {
            return "BiomeBuilder{\nhasPrecipitation=" + hasPrecipitation + ",\ntemperature=" + temperature + ",\ntemperatureModifier=" + temperatureModifier
                    + ",\ndownfall=" + downfall + ",\nspecialEffects=" + specialEffects + ",\nmobSpawnSettings=" + mobSpawnSettings
                    + ",\ngenerationSettings=" + generationSettings + ",\n}";
        }
    }
}
