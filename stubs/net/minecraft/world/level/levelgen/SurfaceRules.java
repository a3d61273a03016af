// Stand-in for Minecraft's SurfaceRules: the rule and condition types surface rules are made of (applying them is terrain generation: not here).
package net.minecraft.world.level.levelgen;

public class SurfaceRules {
    public interface RuleSource {}
}
