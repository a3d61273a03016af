/*
 * Generates damage type tag data in the rotten_ruins namespace, placing the mod's APOPTOSIS damage
 * type under one DamageTypeTags key.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.prisalor.rottenruins.overworld.registry.ModDamageTypes;

public final class DamageTypeTagData extends TagsProvider<DamageType> {

    /**
     * The registry key Registries.f_268580_ tells TagsProvider which registry these tags belong
     * to.
     */
    public DamageTypeTagData(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
        super(output, Registries.f_268580_, lookup, "rotten_ruins", helper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider lookup) {
        // APOPTOSIS is passed to m_255204_ as ModDamageTypes holds it, with no get() call, unlike
        // the RegisterBlock entries.
        this.m_206424_(DamageTypeTags.f_268490_)
                .m_255204_(ModDamageTypes.APOPTOSIS);
    }
}
