/*
 * Declares the mod's particle types on one deferred register and builds the ordered sprite frame
 * lists that data generation reads for the animated ones. Each type is a SimpleParticleType
 * created by a supplier only when the register fires. The frame helpers are independent of
 * registration and only produce resource locations.
 */
package org.prisalor.rottenruins.overworld.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 粒子类型注册；动画粒子的帧列表供 ParticleData（datagen）使用。
 */
public class RegisterParticles {
    /**
     * Every entry below is only queued here, so calling get() on any of them before the register
     * has fired fails.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "rotten_ruins");

    /** overrideLimiter true lets the particle show even when the client's particle setting is low. */
    private static RegistryObject<SimpleParticleType> simple(String name, boolean overrideLimiter) {
        // The supplier defers construction to registration time; the name is both the registry
        // path and the particle id.
        return PARTICLE_TYPES.register(name, () -> new SimpleParticleType(overrideLimiter));
    }

    public static final RegistryObject<SimpleParticleType> HALL_DUST = simple("hall_dust", false);
    public static final RegistryObject<SimpleParticleType> MANIC_DISCOMFORT = simple("manic_discomfort", false);
    public static final RegistryObject<SimpleParticleType> ULCERATED_MEAT = simple("ulcerated_meat", false);
    public static final RegistryObject<SimpleParticleType> HEART_LOSE = simple("heart_lose", false);
    public static final RegistryObject<SimpleParticleType> BLOOD = simple("blood", false);
    public static final RegistryObject<SimpleParticleType> MEAT = simple("meat", false);
    /** Like vanilla's explosion, this one ignores the particle limiter. */
    public static final RegistryObject<SimpleParticleType> EXPLOSION_BLOODY = simple("explosion_bloody", true);

    /** Sprite names "<base>_0" .. "<base>_<count-1>" under textures/particle, in play order. */
    private static List<ResourceLocation> frames(String base, int count) {
        // Presized to the frame count. For example, frames("heart_lose", 8) yields heart_lose_0
        // through heart_lose_7, and a count of 0 yields an empty list.
        List<ResourceLocation> frames = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            frames.add(ModUtils.modLoc(base + "_" + i));
        }
        return frames;
    }

    public static List<ResourceLocation> manicDiscomfortFrames() {
        // Eight frames, numbered 0 to 7.
        return frames("manic_discomfort", 8);
    }

    public static List<ResourceLocation> heartLoseFrames() {
        return frames("heart_lose", 8);
    }

    /** Sixteen frames, as vanilla's explosion sprite set. */
    public static List<ResourceLocation> explosionBloodyFrames() {
        return frames("explosion_bloody", 16);
    }
}
