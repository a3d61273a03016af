/*
 * Carries the synced shape of one arc-shaped slash effect: two tilt angles, overall scale, length,
 * bend radius, width and lifetime. spawnFrostSlash is the server-side way to make one, and the
 * getters feed whatever draws it. Only pitch, yaw and lifetime are written to and read from the
 * saved tag.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;

/**
 * 剑气：一道只用于显示的弧形刀光。俯仰角 0 时刀气长轴竖直，偏航角决定倾倒方向（均为角度制）；
 * 存在 lifetime 刻后消失。伤害由发招方结算。
 */
public class SwordAuraEntity extends DisplayOnlyEntity {
    private static final EntityDataAccessor<Float> PITCH =
            SynchedEntityData.m_135353_(SwordAuraEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> YAW =
            SynchedEntityData.m_135353_(SwordAuraEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(SwordAuraEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEIGHT =
            SynchedEntityData.m_135353_(SwordAuraEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(SwordAuraEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WIDTH =
            SynchedEntityData.m_135353_(SwordAuraEntity.class, EntityDataSerializers.f_135029_);

    public SwordAuraEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * 在 center 生成一道寒冰刀气：随机偏航，俯仰 25°~65°。
     *
     * @param scale  整体缩放
     * @param height 刀气长度
     * @param radius 弧的弯曲半径
     * @param ticks  存在刻数
     * @param width  刀光宽度
     */
    public static SwordAuraEntity spawnFrostSlash(ServerLevel level, Vec3 center, float scale, float height,
                                                  float radius, int ticks, float width) {
        // The entity type comes from the registry entry, so this can only be called once entity
        // registration has run.
        SwordAuraEntity aura = new SwordAuraEntity(EntityTypeRegistry.SWORD_AURA.get(), level);
        aura.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        // Pitch is 25 plus a random fraction of 40, so it falls between 25 and 65 degrees; a roll
        // of 0.5 gives 45.
        aura.f_19804_.m_135381_(PITCH, 25.0F + level.f_46441_.m_188501_() * 40.0F);
        // Yaw is a random fraction of a full turn, from 0 up to 360 degrees, so each slash leans a
        // different way.
        aura.f_19804_.m_135381_(YAW, level.f_46441_.m_188501_() * 360.0F);
        aura.f_19804_.m_135381_(SCALE, scale);
        aura.f_19804_.m_135381_(HEIGHT, height);
        aura.f_19804_.m_135381_(RADIUS, radius);
        aura.f_19804_.m_135381_(WIDTH, width);
        aura.f_19804_.m_135381_(LIFETIME, ticks);
        // The entity is added to the level last, after every synced value is set, so it never
        // enters the level in its default shape.
        level.m_7967_(aura);
        return aura;
    }

    public float getPitch() {
        return this.f_19804_.m_135370_(PITCH);
    }

    public float getYaw() {
        return this.f_19804_.m_135370_(YAW);
    }

    public float getScale() {
        return this.f_19804_.m_135370_(SCALE);
    }

    public float getAuraHeight() {
        return this.f_19804_.m_135370_(HEIGHT);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public float getAuraWidth() {
        return this.f_19804_.m_135370_(WIDTH);
    }

    @Override
    protected void m_8097_() {
        // These are the defaults: no tilt, unit scale and length, zero bend radius, width 0.3 and
        // 16 ticks. An aura built with the constructor alone keeps them.
        this.f_19804_.m_135372_(PITCH, 0.0F);
        this.f_19804_.m_135372_(YAW, 0.0F);
        this.f_19804_.m_135372_(SCALE, 1.0F);
        this.f_19804_.m_135372_(HEIGHT, 1.0F);
        this.f_19804_.m_135372_(RADIUS, 0.0F);
        this.f_19804_.m_135372_(WIDTH, 0.3F);
        this.f_19804_.m_135372_(LIFETIME, 16);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(PITCH, tag.m_128457_("AuraPitch"));
        this.f_19804_.m_135381_(YAW, tag.m_128457_("AuraYaw"));
        this.f_19804_.m_135381_(LIFETIME, tag.m_128451_("Lifetime"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("AuraPitch", this.getPitch());
        tag.m_128350_("AuraYaw", this.getYaw());
        tag.m_128405_("Lifetime", this.getLifetime());
    }
}
