// Stand-in for one of Minecraft's own screens (the game is not rebuilt): its title only.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends Screen {
    public ControlsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Controls"));
    }
}
