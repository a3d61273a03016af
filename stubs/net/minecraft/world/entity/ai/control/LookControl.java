// Stand-in for Minecraft's LookControl: holds where the mob looks and turns its head and pitch towards it.
package net.minecraft.world.entity.ai.control;

import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl implements Control {
    /** mob */
    protected final Mob f_24937_;
    /** yMaxRotSpeed */
    protected float f_24938_;
    /** xMaxRotAngle */
    protected float f_24939_;
    /** lookAtCooldown */
    protected int f_24940_;
    /** wantedX, wantedY, wantedZ */
    protected double f_24941_, f_24942_, f_24943_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt(Entity, yMaxRotSpeed, xMaxRotAngle) */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double y = entity instanceof LivingEntity ? entity.m_20188_() : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0;
        m_24950_(entity.m_20185_(), y, entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** setLookAt(x, y, z) */
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10.0F, 40.0F); }

    /** setLookAt(x, y, z, yMaxRotSpeed, xMaxRotAngle) */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        f_24941_ = x;
        f_24942_ = y;
        f_24943_ = z;
        f_24938_ = yMaxRotSpeed;
        f_24939_ = xMaxRotAngle;
        f_24940_ = 2;
    }

    /** tick: turns the head (and pitch) towards the wanted point while the look is fresh, else back to the body */
    public void m_8128_() {
        if (m_8106_()) f_24937_.m_146926_(0.0F);
        if (f_24940_ > 0) {
            --f_24940_;
            m_180897_().ifPresent(y -> f_24937_.f_20885_ = m_287293_(f_24937_.f_20885_, y, f_24938_));
            m_180896_().ifPresent(x -> f_24937_.m_146926_(m_287293_(f_24937_.m_146909_(), x, f_24939_)));
        } else {
            // Unlike Minecraft, this tick does not keep the head within the mob's maximum head yaw
            // of the body while its navigation is still running.
            f_24937_.f_20885_ = m_287293_(f_24937_.f_20885_, f_24937_.f_20883_, 10.0F);
        }
    }

    /** resetXRotOnTick */
    protected boolean m_8106_() { return true; }

    /** getXRotD */
    protected Optional<Float> m_180896_() {
        double dx = f_24941_ - f_24937_.m_20185_();
        double dy = f_24942_ - f_24937_.m_20188_();
        double dz = f_24943_ - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return Math.abs(dy) <= 1.0E-5 && Math.abs(horizontal) <= 1.0E-5 ? Optional.empty()
                : Optional.of((float) (-(Math.atan2(dy, horizontal) * (180.0 / Math.PI))));
    }

    /** getYRotD */
    protected Optional<Float> m_180897_() {
        double dx = f_24941_ - f_24937_.m_20185_();
        double dz = f_24943_ - f_24937_.m_20189_();
        return Math.abs(dz) <= 1.0E-5 && Math.abs(dx) <= 1.0E-5 ? Optional.empty()
                : Optional.of((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
    }
}
