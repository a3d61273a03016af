/*
 * A lingering damage area that, once placed, works only on the server. Each tick it advances age
 * and removes itself when age reaches lifetime. Every 10 ticks it draws a ring effect at its
 * synced radius. Every damageInterval ticks it damages each valid living entity whose horizontal
 * distance is within that radius. The owner is held both as a live reference and as a UUID that
 * goes into the saved tag, and getOwner rebuilds the reference from the UUID when needed. With an
 * owner, damage goes through CorruptionSkillUtil.strike; without one, the target takes it
 * directly.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/**
 * 腐化池：一片持续存在的腐化区域，每隔 damageInterval 刻对半径内的非腐化目标造成伤害，寿命结束消失。
 */
public class CorruptionPoolEntity extends Entity {
    /**
     * The radius lives in synced entity data rather than a plain field, so the value set on the
     * server is also the one clients see for the ring; m_8097_ registers the 1.5 default.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(CorruptionPoolEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Persisted half of the owner pair; it is kept even when the live reference is null, so the
     * owner can be found again after a reload.
     */
    @Nullable
    private UUID ownerId;
    @Nullable
    private LivingEntity owner;
    /**
     * Ticks compared against age; with the defaults 100 and 20, damage lands at ages 20, 40, 60
     * and 80, and at age 100 the pool is removed before a fifth hit can happen.
     */
    private int lifetime = 100;
    private float damagePerInterval = 2.0F;
    private int damageInterval = 20;
    private int age;

    public CorruptionPoolEntity(EntityType<? extends CorruptionPoolEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerId = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // Re-resolves only when there is no cached reference, a UUID is known, the level is a
        // ServerLevel and its m_8791_ lookup yields a LivingEntity; in every other case the cached
        // value, possibly null, is returned unchanged.
        if (this.owner == null && this.ownerId != null && this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.ownerId) instanceof LivingEntity living) {
            this.owner = living;
        }
        return this.owner;
    }

    public void setRadius(float radius) {
        this.f_19804_.m_135381_(RADIUS, radius);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void setDamagePerInterval(float damage) {
        this.damagePerInterval = damage;
    }

    public void setDamageInterval(int interval) {
        // Clamped to at least 1 because tick uses it as a modulus divisor, and an int modulus by 0
        // throws ArithmeticException.
        this.damageInterval = Math.max(1, interval);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(RADIUS, 1.5F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All aging, effects and damage happen server-side; the client only renders using the
        // synced radius.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (++this.age >= this.lifetime) {
            this.m_146870_();
            return;
        }
        // The ring cadence is fixed at 10 ticks and does not depend on damageInterval.
        if (this.age % 10 == 0) {
            CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), this.getRadius(), 0xFFB0200F, 12);
        }
        if (this.age % this.damageInterval != 0) {
            return;
        }
        float radius = this.getRadius();
        LivingEntity source = this.getOwner();
        // The box reaches 0.5 below and 2 above the pool and spans 2r horizontally; the
        // squared-distance check below then trims it to a cylinder. With r = 1.5, a target at dx =
        // dz = 1.2 is inside the box but skipped, since 2.88 > 2.25.
        AABB area = new AABB(this.m_20185_() - radius, this.m_20186_() - 0.5D, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + 2.0D, this.m_20189_() + radius);
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, area)) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            if (dx * dx + dz * dz > radius * radius || !CorruptionSkillUtil.isValidTarget(source, target)) {
                continue;
            }
            // An owner is known, so the hit is attributed through CorruptionSkillUtil.strike,
            // passing 0.0 as its last argument.
            if (source != null) {
                CorruptionSkillUtil.strike(source, target, this.damagePerInterval, 0.0D);
            } else {
                target.m_6469_(this.m_269291_().m_269425_(), this.damagePerInterval);
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The interval gets the same clamp as setDamageInterval, so a tag holding 0 cannot make
        // tick divide by zero. The owner UUID is restored only when the Owner key exists, and
        // getOwner looks up the live reference later.
        this.setRadius(tag.m_128457_("Radius"));
        this.lifetime = tag.m_128451_("Lifetime");
        this.age = tag.m_128451_("Age");
        this.damagePerInterval = tag.m_128457_("Damage");
        this.damageInterval = Math.max(1, tag.m_128451_("Interval"));
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", this.getRadius());
        tag.m_128405_("Lifetime", this.lifetime);
        tag.m_128405_("Age", this.age);
        tag.m_128350_("Damage", this.damagePerInterval);
        tag.m_128405_("Interval", this.damageInterval);
        if (this.ownerId != null) {
            tag.m_128362_("Owner", this.ownerId);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
