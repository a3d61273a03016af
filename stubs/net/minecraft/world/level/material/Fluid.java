// Stand-in for Minecraft's Fluid: a fluid kind (empty, water, lava) with its default state; nothing flows.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState defaultState;
    private final boolean source;

    public Fluid(boolean source) {
        this.source = source;
        this.defaultState = new FluidState(this, source ? 8 : 0);
    }

    /** defaultFluidState */
    public FluidState m_76145_() { return defaultState; }

    /** isSource(state) */
    public boolean m_7444_(FluidState state) { return source; }

    /** is(tag) */
    public boolean m_205067_(TagKey<Fluid> tag) {
        return Fluids.REGISTRY.isInTag(tag, this);
    }

    @Override public String toString() {
        var id = Fluids.REGISTRY.m_7981_(this);
        return "Fluid{" + id + "}";
    }
}
