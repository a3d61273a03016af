/*
 * A gravity arrow whose only custom behaviour is its living-entity hit. It checks the
 * shooter-target pair with CorruptionSkillUtil.isValidTarget, deals a fixed 4 damage from the
 * arrow and its owner, and applies 80 ticks of poison at level 0 only if that damage call reports
 * success.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractCorruptionProjectile;

/**
 * 腐蚀箭：腐化骷髅射出的受重力箭矢，命中非腐化目标造成伤害并附加中毒。
 */
public class PoisonArrowProjectile extends AbstractCorruptionProjectile {
    private static final float DAMAGE = 4.0F;
    private static final int POISON_TICKS = 80;

    public PoisonArrowProjectile(EntityType<? extends AbstractCorruptionProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    /**
     * Runs the caller's consumer on the new instance right after base construction, letting the
     * caller configure the instance inside the constructor call.
     */
    public PoisonArrowProjectile(EntityType<? extends AbstractCorruptionProjectile> type, Level level,
                                 Consumer<PoisonArrowProjectile> consumer) {
        super(type, level);
        consumer.accept(this);
    }

    @Override
    protected void onHitLivingEntity(LivingEntity target) {
        Entity owner = this.m_19749_();
        // An invalid target ends the hit with no damage and no poison.
        if (!CorruptionSkillUtil.isValidTarget(owner, target)) {
            return;
        }
        // Poison depends on m_6469_ returning true, so a rejected hit applies no effect.
        if (target.m_6469_(this.m_269291_().m_269390_(this, owner), DAMAGE)) {
            CorruptionSkillUtil.poison(target, POISON_TICKS, 0);
        }
    }
}
