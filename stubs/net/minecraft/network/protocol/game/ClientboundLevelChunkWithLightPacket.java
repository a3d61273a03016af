// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket: the chunk's position, held (no chunk data is encoded).
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import javax.annotation.Nullable;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * Ignores the light engine and both BitSets and keeps only the position, where Minecraft's packet
 * carries chunk and light data.
 */
public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final int x, z;

    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, @Nullable BitSet skyChanged, @Nullable BitSet blockChanged) {
        this.x = chunk.m_7697_().f_45578_; this.z = chunk.m_7697_().f_45579_;
    }

    @Override public String toString() { return "LevelChunkWithLight[" + x + ", " + z + "]"; }
}
