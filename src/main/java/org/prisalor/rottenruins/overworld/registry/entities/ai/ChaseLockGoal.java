/*
 * Claims the MOVE flag without steering the mob itself: m_8036_ and m_8045_ both defer to
 * hasUsableTarget, and m_8041_ calls m_26573_ on the m_21573_ result when the goal ends.
 */
package org.prisalor.rottenruins.overworld.registry.entities.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class ChaseLockGoal extends Goal {
    private final Mob mob;

    public ChaseLockGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return hasUsableTarget();
    }

    @Override
    public boolean m_8045_() {
        return hasUsableTarget();
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    /**
     * True only for a non-null m_5448_ result whose m_6084_ holds.
     */
    private boolean hasUsableTarget() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }
}
