// Stand-in for Minecraft's BodyRotationControl: a moving mob's body faces its yaw; a still body stays within 75 degrees of the head.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class BodyRotationControl implements Control {
    private final Mob mob;

    public BodyRotationControl(Mob mob) {
        this.mob = mob;
    }

    /** clientTick */
    public void m_8121_() {
        double dx = mob.m_20184_().f_82479_;
        double dz = mob.m_20184_().f_82481_;
        if (mob.f_20902_ != 0.0F || dx * dx + dz * dz > 2.5E-7) {
            mob.f_20883_ = mob.m_146908_();
            mob.f_20885_ = m_287293_(mob.f_20885_, mob.f_20883_, 75.0F);
        } else {
            // Minecraft also turns a still body toward the head once the head has held still for
            // about ten ticks.
            float diff = Control.wrap(mob.f_20885_ - mob.f_20883_);
            if (Math.abs(diff) > 75.0F) mob.f_20883_ = mob.f_20885_ - Math.signum(diff) * 75.0F;
        }
    }
}
