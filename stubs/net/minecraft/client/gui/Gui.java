// Stand-in for Minecraft (the game is not rebuilt): the in-game GUI, which knows the screen shown.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen;

    public Screen screen() {
        return screen;
    }
}
