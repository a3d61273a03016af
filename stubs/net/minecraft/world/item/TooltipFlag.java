// Stand-in for Minecraft's TooltipFlag: whether tooltips show advanced (F3+H) and creative details.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL: the tooltip a hovered slot shows without F3+H */
    TooltipFlag f_256752_ = new Default(false, false);

    /** isAdvanced */
    boolean m_7050_();

    /** isCreative */
    boolean m_257552_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean m_7050_() { return advanced; }
        @Override public boolean m_257552_() { return creative; }
    }
}
