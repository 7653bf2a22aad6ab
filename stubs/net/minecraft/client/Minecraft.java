// Stand-in for the Minecraft client (the game is not rebuilt): it holds the state that the mod reads,
// shows screens as the game does (firing Fabric API's AFTER_INIT after each init) and pauses the game
// with the game's own pause screen when ESC is pressed with no screen open.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManager;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public IntegratedServer singleplayerServer;
    public boolean windowActive = true;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The old screen is removed; null returns to the game. */
    public void setScreenAndShow(Screen screen) {
        if (gui.screen != null) {
            gui.screen.removed();
        }
        gui.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, screen.width, screen.height);
        }
    }

    /** The window is resized: the screen shown is initialised again at the new size. */
    public void resizeDisplay(int width, int height) {
        window.setSize(width, height);
        if (gui.screen != null) {
            gui.screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, gui.screen, gui.screen.width, gui.screen.height);
        }
    }

    /** A key press: it goes to the screen shown, or pauses the game when none is. */
    public void pressKey(int key) {
        if (gui.screen != null) {
            gui.screen.keyPressed(new KeyEvent(key));
        } else if (key == GLFW.GLFW_KEY_ESCAPE && level != null) {
            setScreenAndShow(new PauseScreen());
        }
    }

    public Window getWindow() {
        return window;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public boolean isLocalServer() {
        return singleplayerServer != null;
    }

    public boolean isMultiplayerServer() {
        return level != null && singleplayerServer == null;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Saves and leaves the world: no level, player or server remains. */
    public void disconnectFromWorld(Component reason) {
        LoggerFactory.getLogger("Minecraft").info("Leaving the world: {}", reason.getString());
        setScreenAndShow(null);
        player = null;
        level = null;
        gameMode = null;
        singleplayerServer = null;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
