// Stand-in for Minecraft (the game is not rebuilt): a registry key, such as a dimension's.
package net.minecraft.resources;

public record ResourceKey(Identifier identifier) {}
