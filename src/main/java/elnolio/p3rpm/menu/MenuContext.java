/*
 * Carries the game client to menu actions so they can open screens.
 */
package elnolio.p3rpm.menu;

import net.minecraft.client.Minecraft;

public record MenuContext(Minecraft minecraft) {}
