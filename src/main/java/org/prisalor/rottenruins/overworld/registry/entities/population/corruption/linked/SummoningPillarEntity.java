/*
 * A stationary corruption source whose m_8119_ runs its base logic and then does nothing more when
 * the level's f_46443_ flag is set, isFakeDying() is true or m_6084_ is false. Otherwise it runs
 * three separate countdowns: one keeps two HumusColumnEntity guards within 16 blocks, one spreads
 * corruption around itself every 21 calls, and one summons corruption mobs while it has a target
 * for which m_6084_ is true. Summons are limited by a count of the pillar plus nearby corruption
 * allies. At that cap it buffs allies instead and retries sooner. Guards and summons are placed on
 * a random ring around the pillar and given its current target.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.linked;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.manager.CorruptionSpreadHelper;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseLinkedEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 深渊召唤柱：无移动，召唤增援构成压制。
 */
public class SummoningPillarEntity extends BaseLinkedEntity {
    /**
     * After a summon, the next attempt comes 241 calls later, because the call on which the
     * counter reaches zero still returns early.
     */
    private static final int SUMMON_COOLDOWN = 240;
    private static final int SUMMON_COUNT = 2;
    /**
     * The count includes the pillar itself, so summoning stops once 9 allies are counted.
     */
    private static final int LOCAL_POPULATION_CAP = 10;
    private static final double POPULATION_RADIUS = 20.0D;
    private static final double SPAWN_SPREAD = 2.5D;

    /**
     * Each timer counts calls. For example, spreadTimer at 20 means spreading runs on every 21st
     * call.
     */
    private int summonCooldown = 100;
    private int guardTimer = 100;
    private int spreadTimer = 20;

    public SummoningPillarEntity(EntityType<? extends SummoningPillarEntity> entityType, Level level, Consumer<AbstractRottenEntity> consumer) {
        super(entityType, level, consumer);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.0F);
        this.setRunSpeed(0.0F);
        this.setFakeDeathEnabled(false);
        this.enableDeathField(3.5F, 160, 3.0F);
        // This replaces the field's initial 100, so the first guard check runs on the 61st call
        // and later ones every 101 calls.
        this.guardTimer = 60;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }

        // Calls m_5634_ with 1.0 whenever f_19797_ is a multiple of 20.
        if (this.f_19797_ % 20 == 0) {
            this.m_5634_(1.0F);
        }

        this.tickHumusGuards();

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (spreadTimer > 0) {
                spreadTimer--;
            } else {
                spreadTimer = 20;
                // Makes two spreadArea calls with different arguments: one at m_20183_().m_7495_()
                // with 4 and 8, the other at m_20183_() with 6 and 4.
                CorruptionSpreadHelper.spreadArea(serverLevel, this.m_20183_().m_7495_(), 4, 8);
                CorruptionSpreadHelper.spreadArea(serverLevel, this.m_20183_(), 6, 4);
                CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(), 1.2D, 0xFFFF2020, 8);
            }
        }

        if (summonCooldown > 0) {
            summonCooldown--;
            // During the last 40 counts of the cooldown, chargeIn runs on every fifth f_19797_
            // with a progress value that rises toward 1. For example, a cooldown of 20 gives 1 -
            // 20/40 = 0.5.
            if (summonCooldown < 40 && this.f_19797_ % 5 == 0) {
                CorruptionSkillUtil.chargeIn(this, 1.8D, 3, 1.0F - summonCooldown / 40.0F);
            }
            return;
        }

        // The cooldown stays at zero while there is no target, so a summon is tried on the first
        // call after a target appears.
        if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
            return;
        }

        int population = this.countLocalPopulation();
        // For example, 9 allies give a population of 10. The pillar then buffs allies within 20
        // and waits 121 calls instead of 241.
        if (population >= LOCAL_POPULATION_CAP) {
            CorruptionSkillUtil.buffAllies(this, 20.0D, MobEffects.f_19606_, 200, 0);
            summonCooldown = 120;
            return;
        }

        // For example, 8 allies give a population of 9, so min(2, 1) = 1 mob is spawned and the
        // total never goes over the cap.
        int summonCount = Math.min(SUMMON_COUNT, LOCAL_POPULATION_CAP - population);
        performSummon(summonCount);
        summonCooldown = SUMMON_COOLDOWN;
    }

    private void tickHumusGuards() {
        if (guardTimer > 0) {
            guardTimer--;
            return;
        }
        guardTimer = 100;

        int existing = 0;
        // This counts every HumusColumnEntity in the box grown by 16, including guards this pillar
        // did not spawn.
        for (LivingEntity e : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(16.0D))) {
            if (e instanceof HumusColumnEntity) {
                existing++;
            }
        }
        if (existing >= 2) {
            return;
        }

        // The loop starts at the number already present, so the index picks a slot. With one guard
        // present, only slot 1 is filled. Math.PI * i puts the two slots half a turn apart, and
        // the random term of up to 0.8 times m_188500_() shifts each one.
        for (int i = existing; i < 2; i++) {
            HumusColumnEntity humus = CorruptionEntityTypes.HUMUS_COLUMN.get().m_20615_(this.m_9236_());
            // If creation fails, that slot stays empty until the next check 101 calls later.
            if (humus == null) {
                continue;
            }
            double angle = Math.PI * i + this.f_19796_.m_188500_() * 0.8D;
            double r = 2.2D + this.f_19796_.m_188500_() * 1.2D;
            humus.m_7678_(
                    this.m_20185_() + Math.cos(angle) * r,
                    this.m_20186_(),
                    this.m_20189_() + Math.sin(angle) * r,
                    this.f_19796_.m_188501_() * 360.0F,
                    0.0F);
            humus.m_21530_();
            if (this.m_5448_() != null) {
                humus.m_6710_(this.m_5448_());
            }
            this.m_9236_().m_7967_(humus);
            CorruptionSkillFx.pillar(this.m_9236_(), humus.m_20182_(), 2.0D, 0xFFFF2020, 16);
        }
        // The sound plays on every top-up run, even when every creation returned null.
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11862_, 1.0F, 1.1F, 0.1F);
    }

    private int countLocalPopulation() {
        AABB area = this.m_20191_().m_82400_(POPULATION_RADIUS);
        int allies = 0;
        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (CorruptionSkillUtil.isCorruptionAlly(entity)) {
                allies++;
            }
        }
        // Adds one for the pillar on top of the entities that isCorruptionAlly accepts.
        return 1 + allies;
    }

    private void performSummon(int count) {
        CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(), 3.0D, 0xFFFF2020, 24);
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), 3.0D, 0xFFFF2020, 28);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11862_, 1.2F, 0.8F, 0.1F);

        // The caller has already clamped count. A null type or a failed creation just means fewer
        // spawns, with no retry.
        for (int i = 0; i < count; i++) {
            EntityType<? extends PathfinderMob> type = this.pickSummonType();
            if (type == null) {
                continue;
            }
            PathfinderMob spawn = type.m_20615_(this.m_9236_());
            if (spawn != null) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
                // The radius is 1.5 plus SPAWN_SPREAD times the random value. The spawn keeps the
                // pillar's own Y whatever the terrain is.
                double r = 1.5D + this.f_19796_.m_188500_() * SPAWN_SPREAD;
                double sx = this.m_20185_() + Math.cos(angle) * r;
                double sz = this.m_20189_() + Math.sin(angle) * r;
                spawn.m_7678_(sx, this.m_20186_(), sz, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                if (this.m_5448_() != null) {
                    spawn.m_6710_(this.m_5448_());
                }
                CorruptionSkillFx.pillar(this.m_9236_(), new Vec3(sx, this.m_20186_(), sz), 2.0D, 0xFFFF2020, 14);
                this.m_9236_().m_7967_(spawn);
            }
        }
    }

    @Nullable
    private EntityType<? extends PathfinderMob> pickSummonType() {
        // A roll below 40 gives a zombie, 40 to 69 a chicken, 70 to 89 a wolf, and anything higher
        // a skeleton.
        int roll = this.f_19796_.m_188503_(100);
        if (roll < 40) {
            return CorruptionEntityTypes.CORRUPTION_ZOMBIE.get();
        }
        if (roll < 70) {
            return CorruptionEntityTypes.CORRUPTION_CHICKEN.get();
        }
        if (roll < 90) {
            return CorruptionEntityTypes.CORRUPTION_WOLF.get();
        }
        return CorruptionEntityTypes.CORRUPTION_SKELETON.get();
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        super.m_7023_(Vec3.f_82478_);
    }
}
