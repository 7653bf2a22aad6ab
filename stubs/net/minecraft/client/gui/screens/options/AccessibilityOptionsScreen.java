// Stand-in for one of Minecraft's own screens (the game is not rebuilt): its title only.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AccessibilityOptionsScreen extends Screen {
    public AccessibilityOptionsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Accessibility Settings"));
    }
}
