/*
 * Base for visual-only skill entities. The lifetime is a synced integer so clients know it too,
 * but only the server removes the entity, once f_19797_ reaches that lifetime. Subclasses must
 * register the LIFETIME default in their m_8097_, because this class reads it through getLifetime
 * without registering it.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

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
 * 只用于显示的技能实体（冲击波、剑气）的共同基类：不受推动、不受重力；
 * 存在 LIFETIME 刻（同步到客户端，默认值由子类在 m_8097_ 里定义）后在服务端移除。
 */
public abstract class DisplayOnlyEntity extends Entity {
    /**
     * A synced integer, so client renderers can read the same lifetime the server uses for
     * removal.
     */
    protected static final EntityDataAccessor<Integer> LIFETIME =
            SynchedEntityData.m_135353_(DisplayOnlyEntity.class, EntityDataSerializers.f_135028_);

    protected DisplayOnlyEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(LIFETIME);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Uses >=, so a lifetime of 20 removes the entity on the first server tick where f_19797_
        // is 20 or more; clients wait for the server's removal.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.getLifetime()) {
            this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
