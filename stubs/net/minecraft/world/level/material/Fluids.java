// Stand-in for Minecraft's Fluids: the vanilla fluids, registered under their vanilla ids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

public class Fluids {
    /** The minecraft:fluid registry the fluids live in. */
    static final MappedRegistry<Fluid> REGISTRY = BuiltInRegistries.registry(ResourceKey.m_135788_(new ResourceLocation("minecraft", "fluid")));
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new Fluid(false));
    /** WATER */
    public static final Fluid f_76193_ = register("water", new Fluid(true));

    static {
        // The tag is hard-coded with water only; Minecraft loads it from data and also includes
        // flowing_water.
        REGISTRY.addToTag(FluidTags.f_13131_, "minecraft:water");
    }

    private static Fluid register(String name, Fluid fluid) {
        return REGISTRY.put(new ResourceLocation("minecraft", name), fluid);
    }
}
