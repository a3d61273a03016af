// Stand-in for Minecraft's HolderOwner: who made a holder (a registry or a lookup).
package net.minecraft.core;

/**
 * Declares no canSerializeIn, unlike Minecraft's HolderOwner.
 */
public interface HolderOwner<T> {
}
