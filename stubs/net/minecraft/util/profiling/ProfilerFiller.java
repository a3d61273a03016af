// Stand-in for Minecraft's ProfilerFiller: profiling sections (callers push and pop names).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
