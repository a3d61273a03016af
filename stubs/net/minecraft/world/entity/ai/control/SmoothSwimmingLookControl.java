// Stand-in for Minecraft's SmoothSwimmingLookControl: a look control that keeps the head within a yaw range of the body.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class SmoothSwimmingLookControl extends LookControl {
    private final int maxYRotFromCenter;

    public SmoothSwimmingLookControl(Mob mob, int maxYRotFromCenter) {
        super(mob);
        this.maxYRotFromCenter = maxYRotFromCenter;
    }

    @Override
    public void m_8128_() {
        super.m_8128_();
        float diff = Control.wrap(f_24937_.f_20885_ - f_24937_.f_20883_);
        // Minecraft nudges the body 4 degrees per tick here instead of snapping it into range.
        if (Math.abs(diff) > maxYRotFromCenter) f_24937_.f_20883_ = f_24937_.f_20885_ - Math.signum(diff) * maxYRotFromCenter;
    }
}
