/*
 * Checks the surreal terrain density wrapper against constant inputs. Every evaluation uses one
 * fixed column (x 40, z -300) at varying heights. The ocean case must pass the original density
 * through unchanged, and the land case must agree with the pure SurrealTerrain.density formula.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import org.prisalor.rottenruins.core.worldgen.SurrealTerrain;
import org.prisalor.rottenruins.platform.minecraft.worldgen.SurrealTerrainDensity;

class WorldgenRulesTest {
    /**
     * A noise holder built from one octave of amplitude 1.0. It is shared by both noise inputs of
     * every wrapper in the test.
     */
    private static final DensityFunction.NoiseHolder FLAT =
            new DensityFunction.NoiseHolder(Holder.m_205709_(new NormalNoise.NoiseParameters(0, java.util.List.of(1.0))));

    private static double at(DensityFunction f, int y) {
        return f.m_207386_(new DensityFunction.SinglePointContext(40, y, -300));
    }

    @Test
    void surrealTerrainKeepsTheOceanAndShapesLandBetweenFloorAndCeiling() {
        DensityFunction original = DensityFunctions.m_208264_(-0.7D);
        // Continents at or below 0.05 are outside the land mask: the original density comes back untouched.
        DensityFunction ocean = new SurrealTerrainDensity(original, DensityFunctions.m_208264_(-0.5D), FLAT, FLAT);
        assertEquals(-0.7D, at(ocean, 30));
        assertEquals(-0.7D, at(ocean, 700));
        // Full land: the terrain keeps a solid floor at the bottom and open air near the top of the world.
        DensityFunction land = new SurrealTerrainDensity(original, DensityFunctions.m_208264_(1.0D), FLAT, FLAT);
        assertTrue(at(land, 0) >= 0.5D, "solid floor at y 0");
        assertTrue(at(land, SurrealTerrain.HEIGHT - 40) < 0.0D, "open air under the top");
        // At y 200 the wrapper must return exactly what the pure formula gives for the same
        // column, with original -0.7, continents 1.0, a zero fifth argument and a function that
        // always returns 0.
        assertEquals(SurrealTerrain.density(40, 200, -300, -0.7D, 1.0D, 0.0D, (x, z) -> 0.0D), at(land, 200));
        // The reported range always covers -128..128, whatever the original's range.
        assertEquals(-128.0D, land.m_207402_());
        assertEquals(128.0D, land.m_207401_());
    }
}
