// Stand-in for one of Minecraft's own screens (the game is not rebuilt): its title only.
package net.minecraft.client.gui.screens.achievement;

import net.minecraft.stats.StatsCounter;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class StatsScreen extends Screen {
    public StatsScreen(Screen lastScreen, StatsCounter stats) {
        super(Component.literal("Statistics"));
    }
}
