// Stand-in for Minecraft (the game is not rebuilt): a sound, by name.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
