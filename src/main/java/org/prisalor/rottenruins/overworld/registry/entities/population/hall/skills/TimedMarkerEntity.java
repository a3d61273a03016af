/*
 * Base for skill marker entities that live a fixed number of ticks. The subclass passes its
 * lifetime to the constructor, and on the server the age counts up each tick until it reaches that
 * lifetime and the entity is discarded. Age is saved and read back, so a reloaded marker resumes
 * its countdown instead of starting over.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * 技能标记实体的共同基类：不受物理推动，存在一定时长（刻）后在服务端移除。
 */
public abstract class TimedMarkerEntity extends Entity {
    /** 存在时长（刻），到时移除。 */
    private final int lifetime;
    private int age;

    protected TimedMarkerEntity(EntityType<?> type, Level level, int lifetime) {
        super(type, level);
        this.lifetime = lifetime;
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Age only advances on the server side. With lifetime 40, the entity is discarded on its
        // 40th server tick.
        if (!this.m_9236_().f_46443_ && ++this.age >= this.lifetime) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
