// Stand-in for Minecraft's TooltipFlag: whether tooltips show advanced (F3+H) and creative details.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag.Default f_256752_ = new Default(false, false);
    /** ADVANCED */
    TooltipFlag.Default f_256730_ = new Default(true, false);

    /** isAdvanced */
    boolean m_7050_();

    /** isCreative */
    boolean m_257552_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        public boolean m_7050_() { return advanced; }
        public boolean m_257552_() { return creative; }
    }
}
