/*
 * Turns a PathfinderMob's head, and its body more slowly, toward its m_5448_ target while that
 * target passes m_6084_ and is within maxDistance. The start and continue checks are the same
 * test, and m_8037_ moves head yaw, head pitch and body yaw one bounded step toward the target on
 * each call, claiming only the LOOK flag.
 */
package org.prisalor.rottenruins.overworld.registry.entities.ai;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class FaceTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final double maxDistance;
    private final float headTurnSpeed;
    private final float bodyTurnSpeed;

    public FaceTargetGoal(PathfinderMob mob, double maxDistance) {
        // Defaults: head yaw steps of at most 10 degrees per call (so pitch steps of 5) and body
        // steps of at most 3.
        this(mob, maxDistance, 10.0f, 3.0f);
    }

    public FaceTargetGoal(PathfinderMob mob, double maxDistance, float headTurnSpeed, float bodyTurnSpeed) {
        this.mob = mob;
        this.maxDistance = maxDistance;
        this.headTurnSpeed = headTurnSpeed;
        this.bodyTurnSpeed = bodyTurnSpeed;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        // Compares squared distances, so a maxDistance of 4 accepts m_20280_ values up to 16.
        return target != null && target.m_6084_() && this.mob.m_20280_(target) <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }

        double dx = target.m_20185_() - this.mob.m_20185_();
        double dy = target.m_20188_() - this.mob.m_20188_();
        double dz = target.m_20189_() - this.mob.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        float targetYaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        // Both angles are turned from radians into degrees by the 180/π factor; pitch is negated.
        float targetPitch = (float)-(Mth.m_14136_(dy, horizontalDist) * (180.0 / Math.PI));

        float headYaw = this.mob.m_6080_();
        float headDiff = Mth.m_14177_(targetYaw - headYaw);
        // The wrapped difference is bounded to ±headTurnSpeed; for a still target, a 70-degree gap
        // closes in seven calls at the default 10.
        float headStep = Mth.m_14036_(headDiff, -this.headTurnSpeed, this.headTurnSpeed);
        this.mob.m_5616_(headYaw + headStep);

        float headPitch = this.mob.m_146909_();
        float pitchDiff = Mth.m_14177_(targetPitch - headPitch);
        float pitchStep = Mth.m_14036_(pitchDiff, -this.headTurnSpeed * 0.5f, this.headTurnSpeed * 0.5f);
        this.mob.m_146926_(headPitch + pitchStep);

        // Reads m_6080_ again after the head update, so the body follows the newly set head yaw,
        // at most bodyTurnSpeed per call.
        float bodyDiff = Mth.m_14177_(this.mob.m_6080_() - this.mob.f_20883_);
        float bodyStep = Mth.m_14036_(bodyDiff, -this.bodyTurnSpeed, this.bodyTurnSpeed);
        this.mob.f_20883_ += bodyStep;
    }
}
