/*
 * Reshapes a terrain density by passing the wrapped original and continents values and two noises
 * to SurrealTerrain.density for each block. The codec stores all four parts, and the visitor path
 * rebuilds the function from its mapped parts.
 */
package org.prisalor.rottenruins.platform.minecraft.worldgen;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

import org.prisalor.rottenruins.core.worldgen.SurrealTerrain;

public record SurrealTerrainDensity(
        DensityFunction original,
        DensityFunction continents,
        DensityFunction.NoiseHolder regions,
        DensityFunction.NoiseHolder cells
) implements DensityFunction {
    public static final KeyDispatchDataCodec<SurrealTerrainDensity> CODEC = KeyDispatchDataCodec.m_216238_(
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    DensityFunction.f_208218_.fieldOf("original").forGetter(SurrealTerrainDensity::original),
                    DensityFunction.f_208218_.fieldOf("continents").forGetter(SurrealTerrainDensity::continents),
                    DensityFunction.NoiseHolder.f_223996_.fieldOf("regions").forGetter(SurrealTerrainDensity::regions),
                    DensityFunction.NoiseHolder.f_223996_.fieldOf("cells").forGetter(SurrealTerrainDensity::cells)
            ).apply(instance, SurrealTerrainDensity::new))
    );

    @Override
    public double m_207386_(FunctionContext context) {
        int x = context.m_207115_();
        int z = context.m_207113_();
        // Both noises are sampled at y = 0, so they vary only horizontally. cells is passed as a
        // callback, which lets SurrealTerrain.density choose the cell coordinates it samples.
        return SurrealTerrain.density(x, context.m_207114_(), z, original.m_207386_(context),
                continents.m_207386_(context), regions.m_224006_(x, 0.0D, z),
                (cellX, cellZ) -> cells.m_224006_(cellX, 0.0D, cellZ));
    }

    @Override
    public void m_207362_(double[] destination, ContextProvider contextProvider) {
        contextProvider.m_207207_(destination, this);
    }

    @Override
    public DensityFunction m_207456_(Visitor visitor) {
        // Both wrapped functions and both noises pass through the visitor before the rebuilt
        // function is itself visited.
        return visitor.m_214017_(new SurrealTerrainDensity(
                original.m_207456_(visitor),
                continents.m_207456_(visitor),
                visitor.m_213918_(regions),
                visitor.m_213918_(cells)
        ));
    }

    @Override
    public double m_207402_() {
        // The bounds are widened to at least -128..128 whatever original reports, because the
        // result comes from SurrealTerrain.density rather than from original. For example, an
        // original range of -1..1 is declared as -128..128.
        return Math.min(original.m_207402_(), -128.0D);
    }

    @Override
    public double m_207401_() {
        return Math.max(original.m_207401_(), 128.0D);
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() {
        return CODEC;
    }
}
