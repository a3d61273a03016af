// Stand-in for Minecraft's AmbientParticleSettings: a biome's ambient particle and how often it shows.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class AmbientParticleSettings {
    /** Simple particles as {"type": id}; options of particles with extra data are not written here. */
    static final Codec<AmbientParticleSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            optionsCodec().fieldOf("options").forGetter(s -> s.options),
            Codec.FLOAT.fieldOf("probability").forGetter(s -> s.probability)).apply(i, AmbientParticleSettings::new));
    private final ParticleOptions options;
    private final float probability;

    public AmbientParticleSettings(ParticleOptions options, float probability) {
        this.options = options;
        this.probability = probability;
    }

    private static Codec<ParticleOptions> optionsCodec() {
        MappedRegistry<ParticleType<?>> types = BuiltInRegistries.registry(ResourceKey.m_135788_(new ResourceLocation("minecraft", "particle_type")));
        // Only the "type" id is kept, and the registered type itself is cast to options, unlike
        // Minecraft, which dispatches on that id to the type's own codec for extra fields.
        return ResourceLocation.f_135803_.fieldOf("type").codec()
                .xmap(id -> (ParticleOptions) types.m_7745_(id), o -> types.m_7981_(o.m_6012_()));
    }
}
