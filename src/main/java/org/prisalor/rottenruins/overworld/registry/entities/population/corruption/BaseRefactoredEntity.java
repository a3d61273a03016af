/*
 * Gives refactored corruption mobs the same optional end-of-burst pool as the linked base, with
 * the spawning moved into a private helper. enableDeathField stores the radius, lifetime and
 * damage per tick. onBurstEnd runs triggerDeathField first and then
 * BaseCorruptionEntity.onBurstEnd, so the parent's handling follows the pool effects.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 重构腐化基类：可在爆发结束时留下一个造成持续伤害的腐化池。
 */
public abstract class BaseRefactoredEntity extends BaseCorruptionEntity {

    /**
     * Only enableDeathField sets this, so without that call triggerDeathField returns at once.
     */
    protected boolean deathFieldEnabled = false;
    protected float deathFieldRadius = 3.0f;
    protected int deathFieldLifetime = 200;
    protected float deathFieldDamage = 3.5f;

    protected BaseRefactoredEntity(EntityType<? extends BaseRefactoredEntity> type,
                                      Level level,
                                      Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
    }

    /** 开启爆发结束时留下的腐化池。 */
    protected BaseRefactoredEntity enableDeathField(float radius, int lifetimeTicks, float damagePerTick) {
        // Overwrites all four values without range checks and returns this for chaining.
        this.deathFieldEnabled = true;
        this.deathFieldRadius = radius;
        this.deathFieldLifetime = lifetimeTicks;
        this.deathFieldDamage = damagePerTick;
        return this;
    }

    @Override
    protected void onBurstEnd() {
        triggerDeathField();
        super.onBurstEnd();
    }

    private void triggerDeathField() {
        // Skipped when disabled or when m_9236_().f_46443_ is true; the parent's onBurstEnd still
        // runs after it.
        if (!deathFieldEnabled || this.m_9236_().f_46443_) return;
        // The burst covers 0.7 of the radius, 2.1 at the default 3.0, while the ring and pool use
        // the full radius.
        CorruptionSkillUtil.burst(this, deathFieldRadius * 0.7, 24, 0.4);
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), deathFieldRadius, 0xFFFF2020, 28);
        CorruptionSkillUtil.spawnPoolAt(this.m_9236_(), this.m_20182_(),
                deathFieldRadius, deathFieldLifetime, deathFieldDamage, 20, null);
    }
}
