// Stand-in for Minecraft's ParticleOptions: a particle type plus its parameters.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    /** getType */ ParticleType<?> m_6012_();
    /** writeToNetwork */ default void m_7711_(FriendlyByteBuf buf) {}
    /** writeToString */ default String m_5942_() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.registry(ParticleTypes.REGISTRY).m_7981_(m_6012_())); }
}
