// Stand-in for Minecraft's SmoothSwimmingMoveControl: MOVE_TO in water also steers up or down; speed scaled in or out of water.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnX;
    private final int maxTurnY;
    private final float inWaterSpeedModifier;
    private final float outsideWaterSpeedModifier;

    /**
     * applyGravity is ignored here; in Minecraft, when it is true, a mob in water gets a small
     * upward push each tick.
     */
    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
    }

    @Override
    public void m_8126_() {
        if (f_24981_ == Operation.MOVE_TO && !f_24974_.m_21573_().m_26571_()) {
            double dx = f_24975_ - f_24974_.m_20185_();
            double dy = f_24976_ - f_24974_.m_20186_();
            double dz = f_24977_ - f_24974_.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                f_24974_.m_21564_(0.0F);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, maxTurnY));
            f_24974_.f_20883_ = f_24974_.m_146908_();
            f_24974_.f_20885_ = f_24974_.m_146908_();
            float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
            if (f_24974_.m_20069_()) {
                f_24974_.m_7910_(speed * inWaterSpeedModifier);
                double horizontal = Math.sqrt(dx * dx + dz * dz);
                if (Math.abs(dy) > 1.0E-5 || Math.abs(horizontal) > 1.0E-5) {
                    float pitch = (float) (-(Math.atan2(dy, horizontal) * (180.0 / Math.PI)));
                    pitch = Math.max(-maxTurnX, Math.min(maxTurnX, Control.wrap(pitch)));
                    f_24974_.m_146926_(m_24991_(f_24974_.m_146909_(), pitch, 5.0F));
                }
                float pitchRad = f_24974_.m_146909_() * ((float) Math.PI / 180F);
                f_24974_.f_20902_ = (float) Math.cos(pitchRad) * f_24974_.m_6113_();
                f_24974_.f_20901_ = (float) -Math.sin(pitchRad) * f_24974_.m_6113_();
            } else {
                f_24974_.m_7910_(speed * outsideWaterSpeedModifier);
            }
        } else {
            f_24974_.m_7910_(0.0F);
            f_24974_.m_21570_(0.0F);
            f_24974_.m_21567_(0.0F);
            f_24974_.m_21564_(0.0F);
        }
    }
}
