// Stand-in for Minecraft's JumpControl: a jump request handed to the mob's jumping flag on tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    private final Mob mob;
    /** jump */
    protected boolean f_24897_;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump */
    public void m_24901_() { f_24897_ = true; }

    /** tick */
    public void m_8124_() {
        mob.m_6862_(f_24897_);
        f_24897_ = false;
    }
}
