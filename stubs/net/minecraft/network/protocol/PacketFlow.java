// Stand-in for Minecraft's PacketFlow: which way packets travel.
package net.minecraft.network.protocol;

/**
 * Minecraft also has CLIENTBOUND; this stub has only SERVERBOUND.
 */
public enum PacketFlow {
    SERVERBOUND;
}
