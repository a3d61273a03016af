// Stand-in for Minecraft's IntProvider: an int chosen from a distribution.
package net.minecraft.util.valueproviders;

public abstract class IntProvider {
}
