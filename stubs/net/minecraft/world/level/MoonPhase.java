// Stand-in for Minecraft (the game is not rebuilt): the eight moon phases, one a night from full.
package net.minecraft.world.level;

import java.util.Locale;

public enum MoonPhase {
    FULL_MOON, WANING_GIBBOUS, THIRD_QUARTER, WANING_CRESCENT, NEW_MOON, WAXING_CRESCENT, FIRST_QUARTER, WAXING_GIBBOUS;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
