// Stand-in for Minecraft's ParticleTypes: the vanilla particle types this mod uses, registered under their vanilla ids.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the listed types exist. They enter the particle_type registry the first time this class is
 * initialised, so that registry is empty until then; Minecraft registers all its particle types at
 * bootstrap. The dust, block and item types carry no codec.
 */
public class ParticleTypes {
    static final ResourceKey<Registry<ParticleType<?>>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "particle_type"));
    /** FLAME */ public static final SimpleParticleType f_123744_ = register("flame", false);
    /** SOUL_FIRE_FLAME */ public static final SimpleParticleType f_123745_ = register("soul_fire_flame", false);
    /** SOUL */ public static final SimpleParticleType f_123746_ = register("soul", false);
    /** FLASH */ public static final SimpleParticleType f_123747_ = register("flash", false);
    /** HAPPY_VILLAGER */ public static final SimpleParticleType f_123748_ = register("happy_villager", false);
    /** HEART */ public static final SimpleParticleType f_123750_ = register("heart", false);
    /** ITEM_SLIME */ public static final SimpleParticleType f_123753_ = register("item_slime", false);
    /** LARGE_SMOKE */ public static final SimpleParticleType f_123755_ = register("large_smoke", false);
    /** LAVA */ public static final SimpleParticleType f_123756_ = register("lava", false);
    /** PORTAL */ public static final SimpleParticleType f_123760_ = register("portal", false);
    /** SMOKE */ public static final SimpleParticleType f_123762_ = register("smoke", false);
    /** SPLASH */ public static final SimpleParticleType f_123769_ = register("splash", false);
    /** WITCH */ public static final SimpleParticleType f_123771_ = register("witch", false);
    /** BUBBLE_POP */ public static final SimpleParticleType f_123772_ = register("bubble_pop", false);
    /** CAMPFIRE_COSY_SMOKE */ public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", false);
    /** ASH */ public static final SimpleParticleType f_123783_ = register("ash", false);
    /** CRIMSON_SPORE */ public static final SimpleParticleType f_123784_ = register("crimson_spore", false);
    /** REVERSE_PORTAL */ public static final SimpleParticleType f_123789_ = register("reverse_portal", false);
    /** CRIT */ public static final SimpleParticleType f_123797_ = register("crit", false);
    /** DAMAGE_INDICATOR */ public static final SimpleParticleType f_123798_ = register("damage_indicator", false);
    /** ENCHANT */ public static final SimpleParticleType f_123809_ = register("enchant", false);
    /** END_ROD */ public static final SimpleParticleType f_123810_ = register("end_rod", false);
    /** EXPLOSION_EMITTER */ public static final SimpleParticleType f_123812_ = register("explosion_emitter", true);
    /** EXPLOSION */ public static final SimpleParticleType f_123813_ = register("explosion", true);
    /** FIREWORK */ public static final SimpleParticleType f_123815_ = register("firework", false);
    /** SNOWFLAKE */ public static final SimpleParticleType f_175821_ = register("snowflake", false);
    /** ELECTRIC_SPARK */ public static final SimpleParticleType f_175830_ = register("electric_spark", false);
    /** SCULK_SOUL */ public static final SimpleParticleType f_235898_ = register("sculk_soul", false);
    /** SONIC_BOOM */ public static final SimpleParticleType f_235902_ = register("sonic_boom", true);
    /** DUST */ public static final ParticleType<DustParticleOptions> f_123805_ = register("dust", new ParticleType<>(false) {});
    /** BLOCK */ public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false) {});
    /** ITEM */ public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false) {});

    private static SimpleParticleType register(String id, boolean overrideLimiter) { return register(id, new SimpleParticleType(overrideLimiter)); }
    private static <T extends ParticleType<?>> T register(String id, T type) { BuiltInRegistries.registry(REGISTRY).put(new ResourceLocation("minecraft", id), type); return type; }
}
