// Stand-in for Minecraft's BiomeSpecialEffects: a biome's colours and ambient particle, held as given.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;

public class BiomeSpecialEffects {
    private record Colors(int fog, int water, int waterFog, int sky) {
        static final MapCodec<Colors> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("fog_color").forGetter(Colors::fog), Codec.INT.fieldOf("water_color").forGetter(Colors::water),
                Codec.INT.fieldOf("water_fog_color").forGetter(Colors::waterFog), Codec.INT.fieldOf("sky_color").forGetter(Colors::sky))
                .apply(i, Colors::new));
    }

    /**
     * Only the four colours, the two overrides and the particle are read and written here.
     * Minecraft's codec also carries grass_color_modifier, ambient_sound, mood_sound,
     * additions_sound and music. This stub ignores those keys on read and never writes them, and
     * its builder has no setters for them.
     */
    static final Codec<BiomeSpecialEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
            Colors.CODEC.forGetter(e -> new Colors(e.fogColor, e.waterColor, e.waterFogColor, e.skyColor)),
            Codec.INT.optionalFieldOf("foliage_color").forGetter(e -> e.foliageColorOverride),
            Codec.INT.optionalFieldOf("grass_color").forGetter(e -> e.grassColorOverride),
            AmbientParticleSettings.CODEC.optionalFieldOf("particle").forGetter(e -> e.ambientParticleSettings))
            .apply(i, (c, foliage, grass, particle) -> new BiomeSpecialEffects(c.fog, c.water, c.waterFog, c.sky, foliage, grass, particle)));
    private final int fogColor, waterColor, waterFogColor, skyColor;
    private final Optional<Integer> foliageColorOverride, grassColorOverride;
    private final Optional<AmbientParticleSettings> ambientParticleSettings;

    BiomeSpecialEffects(int fogColor, int waterColor, int waterFogColor, int skyColor, Optional<Integer> foliageColorOverride,
                        Optional<Integer> grassColorOverride, Optional<AmbientParticleSettings> ambientParticleSettings) {
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.skyColor = skyColor;
        this.foliageColorOverride = foliageColorOverride;
        this.grassColorOverride = grassColorOverride;
        this.ambientParticleSettings = ambientParticleSettings;
    }

    public static class Builder {
        private Optional<Integer> fogColor = Optional.empty(), waterColor = Optional.empty(), waterFogColor = Optional.empty(), skyColor = Optional.empty();
        private Optional<Integer> foliageColorOverride = Optional.empty(), grassColorOverride = Optional.empty();
        private Optional<AmbientParticleSettings> ambientParticle = Optional.empty();

        /** fogColor */
        public Builder m_48019_(int color) { fogColor = Optional.of(color); return this; }
        /** waterColor */
        public Builder m_48034_(int color) { waterColor = Optional.of(color); return this; }
        /** waterFogColor */
        public Builder m_48037_(int color) { waterFogColor = Optional.of(color); return this; }
        /** skyColor */
        public Builder m_48040_(int color) { skyColor = Optional.of(color); return this; }
        /** foliageColorOverride */
        public Builder m_48043_(int color) { foliageColorOverride = Optional.of(color); return this; }
        /** grassColorOverride */
        public Builder m_48045_(int color) { grassColorOverride = Optional.of(color); return this; }
        /** ambientParticle */
        public Builder m_48029_(AmbientParticleSettings settings) { ambientParticle = Optional.of(settings); return this; }

        /** build */
        public BiomeSpecialEffects m_48018_() {
            return new BiomeSpecialEffects(fogColor.orElseThrow(() -> new IllegalStateException("Missing 'fog' color.")),
                    waterColor.orElseThrow(() -> new IllegalStateException("Missing 'water' color.")),
                    waterFogColor.orElseThrow(() -> new IllegalStateException("Missing 'water fog' color.")),
                    skyColor.orElseThrow(() -> new IllegalStateException("Missing 'sky' color.")),
                    foliageColorOverride, grassColorOverride, ambientParticle);
        }
    }
}
