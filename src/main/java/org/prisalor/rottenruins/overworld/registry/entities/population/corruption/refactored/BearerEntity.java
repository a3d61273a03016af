/*
 * Bearers merge with each other. Every 10 ticks an idle bearer looks for a living bearer
 * overlapping it with a lower devour value, with ties broken by UUID, and locks onto it. After
 * that, a timer counts down each tick while the two stay in contact. When the timer reaches zero
 * the victim is consumed: the devourer gains half the victim's value plus a little maximum health.
 * The devour value is synced entity data that starts at 1.0, sets the hitbox scale as sqrt(value)
 * + 0.35, and is saved under "DevourValue". When it reaches 2.5 after a devour, an evolution rule
 * from the faction is applied.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseRefactoredEntity;

/**
 * 撕咬者（BearerEntity）
 */
public class BearerEntity extends BaseRefactoredEntity {
    /**
     * Synced so clients can rescale the hitbox in m_7350_ when the value changes.
     */
    private static final EntityDataAccessor<Float> DATA_DEVOUR_VALUE = SynchedEntityData.m_135353_(BearerEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Ticks of contact needed per point of the victim's current health, before the value ratio
     * shortens it.
     */
    private static final int BASE_TICKS_PER_POINT = 12;
    private static final float EVOLVE_THRESHOLD = 2.5F;

    /**
     * Only other bearers can be targets. This field is not written in m_7380_, so a reload starts
     * idle.
     */
    private BearerEntity devouringTarget;
    private int devourTickTimer = 0;

    public BearerEntity(EntityType<? extends BearerEntity> entityType, Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.14F);
        this.setRunSpeed(0.18F);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(30);
        this.setFakeDeathDuration(30);
        this.enableDeathField(3.0F, 200, 3.5F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22284_, 5.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        // Registers the default of 1.0, which gives a starting size scale of 1.35.
        this.f_19804_.m_135372_(DATA_DEVOUR_VALUE, 1.0F);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Merging runs only on the server, and only while the bearer is alive and not fake dying.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) return;

        if (this.devouringTarget == null) {
            // 每 10 tick 寻找一次吞噬目标
            if (this.f_19797_ % 10 == 0) this.findPotentialVictim();
        } else {
            this.handleDevouringProcess();
        }
    }

    private void findPotentialVictim() {
        // The box is grown by only 0.2, so only bearers that overlap or nearly touch are
        // considered.
        List<BearerEntity> neighbors = this.m_9236_().m_45976_(BearerEntity.class, this.m_20191_().m_82400_(0.2));
        for (BearerEntity other : neighbors) {
            if (other == this || !other.m_6084_()) continue;

            float myVal = this.getDevourValue();
            float otherVal = other.getDevourValue();

            // 价值相等时按 UUID 比较打破平局，只有一方会吞噬另一方
            if (myVal > otherVal || (myVal == otherVal && this.m_20148_().compareTo(other.m_20148_()) > 0)) {
                // The first qualifying neighbour in list order is taken. If none has a lower
                // value, the bearer stays idle until the next 10-tick search.
                this.startDevouring(other);
                break;
            }
        }
    }

    private void startDevouring(BearerEntity victim) {
        this.devouringTarget = victim;
        // The ratio is at least 1. Values 2.0 against 1.0 give ratio 2 and round(12 / 2) = 6 ticks
        // per point, so a victim with 30 health takes 180 ticks. Equal values give 12 ticks per
        // point and 360 ticks.
        float ratio = Math.max(1.0F, this.getDevourValue() / victim.getDevourValue());
        // 使用 round 并确保至少 1 tick
        int dynamicTicksPerPoint = Math.max(1, Math.round(BASE_TICKS_PER_POINT / ratio));
        // The product is truncated toward zero.
        this.devourTickTimer = (int) (victim.m_21223_() * dynamicTicksPerPoint);
    }

    private void handleDevouringProcess() {
        if (this.devouringTarget == null) return;

        // 判定箱稍微放大，以容纳实体互相推挤留下的间隙
        boolean isTouching = this.m_20191_().m_82400_(0.8).m_82381_(this.devouringTarget.m_20191_());

        // Losing contact or the victim dying cancels the devour and discards the countdown. The
        // next search can then lock onto a different bearer.
        if (this.devouringTarget.m_6084_() && isTouching) {
            this.devourTickTimer--;
            if (this.devourTickTimer <= 0) {
                this.finalizeDevour(this.devouringTarget);
                this.resetDevourStatus();
            }
        } else {
            this.resetDevourStatus();
        }
    }

    private void finalizeDevour(BearerEntity victim) {
        float victimVal = victim.getDevourValue();
        float currentVal = this.getDevourValue();
        // The devourer gains half the victim's value. From 1.0, eating a 1.0 bearer gives 1.5.
        this.setDevourValue(currentVal + victimVal * 0.5F);

        // 吸收受害者最大生命值的 3%~5%
        float percentage = (f_19796_.m_188501_() * 0.020000001F) + 0.03F;
        // A victim with 30 maximum health adds between 0.9 and 1.5.
        double healthBonus = victim.m_21233_() * percentage;

        AttributeInstance maxHealthAttr = this.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) {
            // Raises the base maximum health, then heals by the same amount so current health
            // rises with it.
            maxHealthAttr.m_22100_(maxHealthAttr.m_22115_() + healthBonus);
        }
        this.m_5634_((float) healthBonus);

        // 广播死亡事件，使客户端播放受害者的死亡效果
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_7605_(victim, (byte) 3);
        }
        // The victim is removed after the event is broadcast, so the death effect plays before it
        // disappears.
        victim.m_146870_();

        // 进化检查
        if (this.getDevourValue() >= EVOLVE_THRESHOLD) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // 使用 Faction 中定义好的规则类型
                EvolutionManager.applyEvolution(serverLevel, this, this.getFaction().evolutionRuleType());
            }
        }
    }

    private void resetDevourStatus() {
        this.devouringTarget = null;
        this.devourTickTimer = 0;
    }

    public float getDevourValue() {
        return this.f_19804_.m_135370_(DATA_DEVOUR_VALUE);
    }

    public void setDevourValue(float value) {
        this.f_19804_.m_135381_(DATA_DEVOUR_VALUE, value);
        // Recomputes dimensions at once on the side that changed the value.
        this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // A value of 2.5 gives sqrt of about 1.58, so the final scale is about 1.93.
        float boxScale = (float) Math.sqrt(getDevourValue());
        return super.m_6972_(pose).m_20388_(boxScale + 0.35F);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        if (DATA_DEVOUR_VALUE.equals(key)) this.m_6210_();
        super.m_7350_(key);
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        // This bearer never makes a regular attack through this method.
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
        if (entity == this.devouringTarget) {
            super.m_7334_(entity);
            // After the normal handling, the bearer halves its own motion when the other entity is
            // its current victim, damping movement from that collision.
            this.m_20256_(this.m_20184_().m_82490_(0.5));
        } else {
            super.m_7334_(entity);
        }
    }

    public boolean m_6094_() {
        // Reports false from this method while a victim is locked.
        return this.devouringTarget == null;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128350_("DevourValue", this.getDevourValue());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // The value is set only when the key is present. Otherwise it stays at the registered
        // default of 1.0.
        if (compound.m_128441_("DevourValue")) this.setDevourValue(compound.m_128457_("DevourValue"));
    }
}
