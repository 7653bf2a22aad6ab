// Stand-in for Minecraft (the game is not rebuilt): a mouse click in GUI coordinates.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
