// Stand-in for Minecraft (the game is not rebuilt): the language manager, handed to the language screen.
package net.minecraft.client.resources.language;

public class LanguageManager {}
