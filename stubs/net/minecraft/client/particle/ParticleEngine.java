// Stand-in for Minecraft's ParticleEngine: keeps the registered providers, spawns particles into a list and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    /** createParticle: null when no provider is registered for the type; vanilla types get a plain particle, standing in for vanilla's own providers */
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        Minecraft mc = Minecraft.m_91087_();
        if (provider == null && vanilla(options.m_6012_())) provider = PlainParticle::new;
        if (provider == null || mc.f_91073_ == null) return null;
        Particle particle = provider.m_6966_(options, mc.f_91073_, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    /** register(type, registration): the provider gets the type's sprite set (empty here: no atlas is stitched) */
    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(new MutableSpriteSet()));
    }

    /** host-facing: whether a provider is registered for the type */
    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** A particle type's sprites; null while it holds none. */
    static final class MutableSpriteSet implements SpriteSet {
        private final List<net.minecraft.client.renderer.texture.TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public net.minecraft.client.renderer.texture.TextureAtlasSprite m_5819_(int age, int lifetime) {
            // A lifetime of 0 counts as 1 here, whereas Minecraft divides by the lifetime
            // unguarded and so throws.
            return sprites.isEmpty() ? null : sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public net.minecraft.client.renderer.texture.TextureAtlasSprite m_213979_(net.minecraft.util.RandomSource random) {
            return sprites.isEmpty() ? null : sprites.get(random.m_188503_(sprites.size()));
        }
    }

    /** add */
    public void m_107344_(Particle particle) { particles.add(particle); }

    /** tick: ticks every particle and drops the dead ones */
    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    /** host-facing: the live particles */
    public List<Particle> particles() { return particles; }

    private static boolean vanilla(ParticleType<?> type) {
        var id = BuiltInRegistries.registry(ResourceKey.<ParticleType<?>>m_135788_(new ResourceLocation("minecraft", "particle_type"))).m_7981_(type);
        return id != null && id.m_135827_().equals("minecraft");
    }

    /** A vanilla particle without a provider of its own: moves and ages, draws nothing. */
    static final class PlainParticle extends Particle {
        PlainParticle(ParticleOptions options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            super(level, x, y, z, xd, yd, zd);
        }

        @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }
    }
}
