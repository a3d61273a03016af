// Stand-in for Minecraft's PacketFlow: which way packets travel.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND;

    /** getOpposite */ public PacketFlow m_134733_() { return this == CLIENTBOUND ? SERVERBOUND : CLIENTBOUND; }
}
