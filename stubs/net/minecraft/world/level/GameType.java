// Stand-in for Minecraft (the game is not rebuilt): game modes.
package net.minecraft.world.level;

public enum GameType { SURVIVAL }
