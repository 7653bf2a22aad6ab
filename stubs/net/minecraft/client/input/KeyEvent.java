// Stand-in for Minecraft (the game is not rebuilt): a key press, by GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {}
