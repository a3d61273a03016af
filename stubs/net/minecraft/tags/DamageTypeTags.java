// Stand-in for Minecraft's DamageTypeTags: the vanilla DamageType tag keys this mod reads.
package net.minecraft.tags;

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

    private static TagKey<DamageType> bind(String name) { return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name)); }
}
