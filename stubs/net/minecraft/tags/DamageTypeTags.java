// Stand-in for Minecraft's DamageTypeTags: the vanilla DamageType tag keys this mod reads, holding the vanilla damage types the game's own data pack lists in them.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** BYPASSES_ARMOR */ public static final TagKey<DamageType> f_268490_ = bind("bypasses_armor");
    /** BYPASSES_INVULNERABILITY */ public static final TagKey<DamageType> f_268738_ = bind("bypasses_invulnerability");
    /** BYPASSES_RESISTANCE */ public static final TagKey<DamageType> f_268630_ = bind("bypasses_resistance");
    /** IS_PROJECTILE */ public static final TagKey<DamageType> f_268524_ = bind("is_projectile");
    /** WITCH_RESISTANT_TO */ public static final TagKey<DamageType> f_268731_ = bind("witch_resistant_to");
    /** IS_EXPLOSION */ public static final TagKey<DamageType> f_268415_ = bind("is_explosion");
    /** IS_FALL */ public static final TagKey<DamageType> f_268549_ = bind("is_fall");

    static {
        // The vanilla tag files (data/minecraft/tags/damage_type/*.json of 1.20.1), standing in for the game's data pack.
        vanilla(f_268490_, "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
                "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill",
                "sonic_boom", "outside_border");
        vanilla(f_268738_, "out_of_world", "generic_kill");
        vanilla(f_268630_, "out_of_world", "generic_kill");
        vanilla(f_268524_, "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown");
        vanilla(f_268731_, "magic", "indirect_magic", "sonic_boom", "thorns");
        vanilla(f_268415_, "fireworks", "explosion", "player_explosion", "bad_respawn_point");
        vanilla(f_268549_, "fall", "stalagmite");
    }

    /**
     * Minecraft's DamageTypeTags only creates tag keys, and the data pack fills the tags when it
     * loads. In this stub, loading the class puts these "minecraft:" ids straight into the stub
     * registry, so the tags hold them even with no data pack.
     */
    private static void vanilla(TagKey<DamageType> tag, String... types) {
        String[] ids = new String[types.length];
        for (int i = 0; i < types.length; i++) ids[i] = "minecraft:" + types[i];
        BuiltInRegistries.registry(Registries.f_268580_).addToTag(tag, ids);
    }

    private static TagKey<DamageType> bind(String name) { return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name)); }
}
