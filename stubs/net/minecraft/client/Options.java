// Stand-in for Minecraft (the game is not rebuilt): the game's options, handed to its option screens.
package net.minecraft.client;

public class Options {}
