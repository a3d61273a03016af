/*
 * A projectile built on AbstractCorruptionProjectile that adds particles each tick and a
 * damage-plus-FEAR effect on hit. After the parent's m_8119_ runs, it spawns three jittered
 * particles when the level's f_46443_ flag is set. On hitting a living target it deals 5 damage
 * through a source built with its living owner and stacks FEAR. Every constructor defers to the
 * parent and then calls m_20242_(true), so that setting holds however the ball is built.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.render.IBillboardRenderable;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractCorruptionProjectile;

/**
 * Gravity-free acid ball that damages non-allied targets hit and applies fear to them.
 */
public class AcidBallProjectile extends AbstractCorruptionProjectile implements IBillboardRenderable {

    public AcidBallProjectile(EntityType<? extends AbstractCorruptionProjectile> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public AcidBallProjectile(EntityType<? extends AbstractCorruptionProjectile> entityType, double x, double y, double z, Level level) {
        super(entityType, x, y, z, level);
        this.m_20242_(true);
    }

    public AcidBallProjectile(EntityType<? extends AbstractCorruptionProjectile> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
        this.m_20242_(true);
    }

    /**
     * Runs the consumer after the parent setup and m_20242_(true), so the caller configures a
     * fully built ball; a null consumer throws NullPointerException at this call.
     */
    public AcidBallProjectile(
            EntityType<? extends AbstractCorruptionProjectile> entityType,
            Level level,
            Consumer<AcidBallProjectile> consumer) {
        super(entityType, level);
        this.m_20242_(true);
        consumer.accept(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Each particle is offset per axis by (r - 0.5) * 0.3, where r comes from m_188500_;
            // for example r = 0.9 gives +0.12. Each particle is passed zero for all three velocity
            // arguments.
            for (int i = 0; i < 3; i++) {
                this.m_9236_()
                        .m_7106_(
                                ParticleTypes.f_123753_,
                                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                                this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                                0,
                                0,
                                0);
            }
        }
    }

    @Override
    protected void onHitLivingEntity(LivingEntity target) {
        Entity owner = this.m_19749_();
        // Nothing happens if the owner is missing, is not a LivingEntity, or if the target counts
        // as a corruption ally.
        if (owner instanceof LivingEntity livingOwner && !CorruptionSkillUtil.isCorruptionAlly(target)) {
            target.m_6469_(target.m_269291_().m_269333_(livingOwner), 5.0F);
            // FEAR is applied through stackEffect with the arguments 40 and 0 after the damage
            // call, on every qualifying hit.
            CorruptionSkillUtil.stackEffect(target, CorruptionEffects.FEAR.get(), 40, 0);
        }
    }

}
