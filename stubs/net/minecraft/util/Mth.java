// Stand-in for Minecraft (the game is not rebuilt): the maths helper the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
