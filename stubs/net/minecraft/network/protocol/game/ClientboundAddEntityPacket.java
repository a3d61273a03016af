// Stand-in for Minecraft's ClientboundAddEntityPacket: the spawn data of an entity, held (the client looks entities up directly).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Unlike Minecraft's packet, this keeps no velocity or rotations and cannot be written to a
 * buffer.
 */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id, data;
    private final UUID uuid;
    private final EntityType<?> type;
    private final double x, y, z;

    public ClientboundAddEntityPacket(Entity e) { this(e, 0); }
    public ClientboundAddEntityPacket(Entity e, int data) {
        this.id = e.m_19879_(); this.uuid = e.m_20148_(); this.type = e.m_6095_();
        this.x = e.m_20185_(); this.y = e.m_20186_(); this.z = e.m_20189_(); this.data = data;
    }

    @Override public String toString() { return "AddEntity[" + id + " " + uuid + " " + type + " (" + x + ", " + y + ", " + z + ") data=" + data + "]"; }
}
