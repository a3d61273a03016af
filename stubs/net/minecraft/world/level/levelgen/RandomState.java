// Stand-in for Minecraft's RandomState: the noise router of a noise generator; the router's noises stay unwired (see notes/H5.md).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final NoiseRouter router;

    /**
     * The only constructor is private, unlike Minecraft, which builds one through create.
     */
    private RandomState(NoiseRouter router) {
        this.router = router;
    }

    /** router */
    public NoiseRouter m_224578_() {
        return router;
    }
}
