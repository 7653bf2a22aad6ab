// Stand-in for Minecraft (the game is not rebuilt): the player's statistics, handed to the stats screen.
package net.minecraft.stats;

public class StatsCounter {}
