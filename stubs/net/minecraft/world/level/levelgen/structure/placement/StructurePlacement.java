// Stand-in for Minecraft's StructurePlacement: where in the world a structure set may start (choosing chunks needs the real game).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public abstract class StructurePlacement {
    private static final ResourceLocation RANDOM_SPREAD = new ResourceLocation("minecraft", "random_spread");
    /**
     * Always dispatches to random_spread, unlike Minecraft, which also has concentric_rings.
     */
    public static final Codec<StructurePlacement> CODEC = ResourceLocation.f_135803_.dispatch("type", p -> RANDOM_SPREAD, id -> RandomSpreadStructurePlacement.CODEC.codec());
    protected final int salt;

    protected StructurePlacement(int salt) {
        this.salt = salt;
    }
}
