// Stand-in for Minecraft's RandomState: the noise router of a noise generator; the router's noises stay unwired (see notes/H5.md).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
    private final NoiseRouter router;

    private RandomState(NoiseRouter router) {
        this.router = router;
    }

    /** create */
    public static RandomState m_255302_(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        return new RandomState(settings.f_209353_());
    }

    /** router */
    public NoiseRouter m_224578_() {
        return router;
    }
}
