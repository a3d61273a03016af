// Stand-in for Minecraft's WitherSkull: a powered skull projectile; an entity hit takes damage (as indirect magic) and wither.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class WitherSkull extends AbstractHurtingProjectile {
    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20498_, shooter, dx, dy, dz, level);
    }

    /**
     * Minecraft gives 0.73 only to a dangerous skull and the usual 0.95 otherwise, but here every
     * skull uses 0.73.
     */
    @Override
    protected float m_6884_() { return 0.73F; }

    @Override
    protected boolean m_5931_() { return false; }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        Entity owner = m_19749_();
        if (owner instanceof LivingEntity living) {
            boolean hurt = target.m_6469_(m_269291_().m_269104_(this, living), 8.0F);
            if (hurt && !target.m_6084_()) living.m_5634_(5.0F);
            int seconds = switch (m_9236_().m_46791_()) { case NORMAL -> 10; case HARD -> 40; default -> 0; };
            if (hurt && seconds > 0 && target instanceof LivingEntity victim) {
                victim.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 20 * seconds, 1), this);
            }
        } else {
            // Minecraft also applies the wither effect when this ownerless hit lands, but here it
            // does not.
            target.m_6469_(m_269291_().m_269425_(), 5.0F);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().f_46443_) {
            m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 1.0F, false, Level.ExplosionInteraction.MOB);
            m_146870_();
        }
    }

    @Override
    public boolean m_6087_() { return false; }
}
