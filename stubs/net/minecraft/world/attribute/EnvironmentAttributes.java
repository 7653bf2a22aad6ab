// Stand-in for Minecraft (the game is not rebuilt): the moon phase follows the day, 24000 ticks long.
package net.minecraft.world.attribute;

import net.minecraft.world.level.MoonPhase;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<MoonPhase> MOON_PHASE =
            time -> MoonPhase.values()[(int) Math.floorMod(time / 24000L, 8L)];

    private EnvironmentAttributes() {}
}
