// Stand-in for Minecraft's BuiltinDimensionTypes: the ids of the vanilla dimension types and their sky effects.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class BuiltinDimensionTypes {
    /** OVERWORLD */
    public static final ResourceKey<DimensionType> f_223538_ = key("overworld");
    /** NETHER */
    public static final ResourceKey<DimensionType> f_223539_ = key("the_nether");
    /** END */
    public static final ResourceKey<DimensionType> f_223540_ = key("the_end");
    /** OVERWORLD_CAVES */
    public static final ResourceKey<DimensionType> f_223541_ = key("overworld_caves");
    /** OVERWORLD_EFFECTS */
    public static final ResourceLocation f_223542_ = new ResourceLocation("minecraft", "overworld");
    /** NETHER_EFFECTS */
    public static final ResourceLocation f_223543_ = new ResourceLocation("minecraft", "the_nether");
    /** END_EFFECTS */
    public static final ResourceLocation f_223544_ = new ResourceLocation("minecraft", "the_end");

    private static ResourceKey<DimensionType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("minecraft", name));
    }
}
