// Stand-in for one of Minecraft's own screens (the game is not rebuilt): its title only.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AdvancementsScreen extends Screen {
    public AdvancementsScreen(ClientAdvancements advancements) {
        super(Component.literal("Advancements"));
    }
}
