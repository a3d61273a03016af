/*
 * The infected skeleton's arrow. Normal arrows keep the parent's entity-hit handling unchanged. A
 * ghost arrow, flagged by the shooter through setGhost, computes its own damage and wraps the hit
 * in an AnomalyDamageSource tagged HallAnomalyAttacks.GHOST that carries the owner's UUID. It then
 * removes itself straight away.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.prisalor.rottenruins.api.anomaly.AnomalyDamageSource;
import org.prisalor.rottenruins.content.anomaly.HallAnomalyAttacks;

/**
 * 畸骸骷髅之箭：畸骸骷髅射出的箭矢；每第六支为幽灵箭，命中带 {@link HallAnomalyAttacks#GHOST}。
 */
public class InfSkeletonArrowEntity extends AbstractArrow {
    /**
     * Set by InfSkeletonEntity from its shot cycle before the arrow is added to the level.
     */
    private boolean ghost;

    public InfSkeletonArrowEntity(EntityType<? extends InfSkeletonArrowEntity> type, Level level) {
        super(type, level);
    }

    public InfSkeletonArrowEntity(EntityType<? extends InfSkeletonArrowEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public void setGhost(boolean ghost) {
        this.ghost = ghost;
    }

    /** 幽灵箭按箭矢的伤害命中，来源包成 AnomalyDamageSource（GHOST）；普通箭照常。 */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.ghost) {
            super.m_5790_(result);
            return;
        }
        // Falls back to the arrow itself when it has no owner, so owner.m_20148_ always has an
        // entity to read a UUID from.
        Entity owner = this.m_19749_() != null ? this.m_19749_() : this;
        // Damage is the motion vector's m_82553_ length times m_36789_, rounded up and clamped to
        // the range 0 to Integer.MAX_VALUE. For example, 1.6 × 3.0 = 4.8 becomes 5.
        int damage = (int) Math.ceil(Math.max(0.0D, Math.min(2.147483647E9D, this.m_20184_().m_82553_() * this.m_36789_())));
        result.m_82443_().m_6469_(new AnomalyDamageSource(this.m_269291_().m_269418_(this, owner), owner.m_20148_(),
                HallAnomalyAttacks.GHOST), damage);
        // Removed whether or not the target accepted the damage, so a ghost arrow never sticks or
        // bounces.
        this.m_146870_();
    }
}
