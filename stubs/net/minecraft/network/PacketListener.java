// Stand-in for Minecraft's PacketListener: something packets are handled by.
package net.minecraft.network;

/**
 * This stub declares no methods, unlike Minecraft's listener interface.
 */
public interface PacketListener {}
