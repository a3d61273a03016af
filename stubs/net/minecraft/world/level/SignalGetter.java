// Stand-in for Minecraft's SignalGetter: the redstone-signal view of a level.
package net.minecraft.world.level;

public interface SignalGetter extends BlockGetter {
}
