// Stand-in for one of Minecraft's own screens (the game is not rebuilt): its title only.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InventoryScreen extends Screen {
    public InventoryScreen(LocalPlayer player) {
        super(Component.literal("Inventory"));
    }
}
