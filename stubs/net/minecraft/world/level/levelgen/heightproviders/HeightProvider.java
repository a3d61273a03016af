// Stand-in for Minecraft's HeightProvider: a height range a placement draws from, written with its "type".
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public abstract class HeightProvider {
    private static final ResourceLocation UNIFORM = new ResourceLocation("minecraft", "uniform");
    /**
     * Any id decodes as UniformHeight; Minecraft dispatches over all registered types.
     */
    public static final Codec<HeightProvider> CODEC = ResourceLocation.f_135803_.dispatch("type", p -> UNIFORM, id -> UniformHeight.CODEC.codec());
}
