// Stand-in for Minecraft's CommandBuildContext: the registry access handed to command builders (plain: no lookups needed here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
