// Stand-in for Minecraft's Team: a scoreboard team (the host has no scoreboard, so no entity has one).
package net.minecraft.world.scores;

public abstract class Team {
}
