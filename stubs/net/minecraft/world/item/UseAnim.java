// Stand-in for Minecraft's UseAnim: how an item in use is held.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, BLOCK, BOW, SPYGLASS }
