/*
 * Gives the menu one place to construct the game's secondary screens (statistics, advancements,
 * social, options, controls, language, accessibility) and to open the inventory. Callers get the
 * implementation through get(). Each create method returns a new screen without showing it, so the
 * caller must display it; openInventory shows its screen itself.
 */
package elnolio.p3rpm.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.gui.screens.social.SocialInteractionsScreen;

/**
 * Isolates version-specific screen constructors behind a single interface.
 */
public interface MinecraftAdapter {
    /**
     * Always returns the one shared Mc262Adapter instance, which holds no state.
     */
    static MinecraftAdapter get() {
        return Mc262Adapter.INSTANCE;
    }

    Screen createStatisticsScreen(Minecraft minecraft, Screen parent);

    Screen createAdvancementsScreen(Minecraft minecraft, Screen parent);

    Screen createSocialScreen(Screen parent);

    Screen createOptionsScreen(Minecraft minecraft, Screen parent);

    Screen createControlsScreen(Minecraft minecraft, Screen parent);

    Screen createLanguageScreen(Minecraft minecraft, Screen parent);

    Screen createAccessibilityScreen(Minecraft minecraft, Screen parent);

    void openInventory(Minecraft minecraft);

    /**
     * Maps each factory method onto the game's screen constructors, passing the parent wherever
     * the constructor takes one so the opened screen can return to it.
     */
    final class Mc262Adapter implements MinecraftAdapter {
        public static final Mc262Adapter INSTANCE = new Mc262Adapter();

        @Override
        public Screen createStatisticsScreen(Minecraft minecraft, Screen parent) {
            return new StatsScreen(parent, minecraft.player.getStats());
        }

        @Override
        public Screen createAdvancementsScreen(Minecraft minecraft, Screen parent) {
            // The parent argument is not passed on here; the screen is built only from the
            // player's advancement data on the client connection.
            return new AdvancementsScreen(minecraft.player.connection.getAdvancements());
        }

        @Override
        public Screen createSocialScreen(Screen parent) {
            return new SocialInteractionsScreen(parent);
        }

        @Override
        public Screen createOptionsScreen(Minecraft minecraft, Screen parent) {
            return new OptionsScreen(parent, minecraft.options, false);
        }

        @Override
        public Screen createControlsScreen(Minecraft minecraft, Screen parent) {
            return new ControlsScreen(parent, minecraft.options);
        }

        @Override
        public Screen createLanguageScreen(Minecraft minecraft, Screen parent) {
            return new LanguageSelectScreen(
                    parent, minecraft.options, minecraft.getLanguageManager());
        }

        @Override
        public Screen createAccessibilityScreen(Minecraft minecraft, Screen parent) {
            return new AccessibilityOptionsScreen(parent, minecraft.options);
        }

        @Override
        public void openInventory(Minecraft minecraft) {
            // Does nothing when there is no player, because the inventory screen is built from it.
            if (minecraft.player != null) {
                minecraft.setScreenAndShow(new InventoryScreen(minecraft.player));
            }
        }
    }
}
