// Stand-in for Minecraft (the game is not rebuilt): the advancements, handed to the advancements screen.
package net.minecraft.client.multiplayer;

public class ClientAdvancements {}
