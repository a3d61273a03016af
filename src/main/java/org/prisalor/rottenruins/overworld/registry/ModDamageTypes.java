/*
 * Holds the resource key for the "apoptosis" damage type in the "rotten_ruins" namespace. The
 * private constructor keeps this holder of constants from being instantiated elsewhere.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {

    public static final ResourceKey<DamageType> APOPTOSIS = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("rotten_ruins", "apoptosis")
    );

    private ModDamageTypes() {
    }
}
