// Stand-in for Minecraft's FluidState: a fluid and its amount at a position.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }

    /** isSource */
    public boolean m_76170_() { return fluid.m_7444_(this); }

    /** getOwnHeight */
    public float m_76182_() { return amount / 9.0F; }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.m_205067_(tag); }

    /** createLegacyBlock: the block standing for this fluid (water's block for water, else air) */
    public net.minecraft.world.level.block.state.BlockState m_76188_() {
        // Ignores the amount and maps every non-water fluid to air; Minecraft sets the block's
        // level and handles lava.
        return (fluid == Fluids.f_76193_ ? net.minecraft.world.level.block.Blocks.f_49990_ : net.minecraft.world.level.block.Blocks.f_50016_).m_49966_();
    }

    @Override public String toString() { return fluid + "[" + amount + "]"; }
}
