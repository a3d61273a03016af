/*
 * A display entity that carries nothing but a radius, held in synced entity data so the radius set
 * on the server is what the client-side renderer draws. The radius defaults to 1.0 and is written
 * to and read from the saved tag under the key Radius. It uses the same constructor flags as the
 * other skill display entities.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * 护盾：以实体为中心、半径可同步的发光球壳（ShieldRenderer 按半径绘制）。
 */
public class ShieldEntity extends Entity {
    /**
     * A synced float, so calls to setRadius on the server reach clients without any custom packet.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(ShieldEntity.class, EntityDataSerializers.f_135029_);

    public ShieldEntity(EntityType<? extends ShieldEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public void setRadius(float radius) {
        this.f_19804_.m_135381_(RADIUS, radius);
    }

    @Override
    protected void m_8097_() {
        // Registers the 1.0 default that getRadius returns until setRadius or a loaded tag changes
        // it.
        this.f_19804_.m_135372_(RADIUS, 1.0F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The value is overwritten only when the key exists, so a tag without Radius leaves the
        // current value, such as the 1.0 default, in place.
        if (tag.m_128441_("Radius")) {
            this.setRadius(tag.m_128457_("Radius"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", this.getRadius());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
