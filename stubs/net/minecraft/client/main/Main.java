// Host example: plays the part of the game and of Fabric Loader for this mod, on the stand-ins in
// stubs/. It starts a 1920x1080 client at GUI scale 4 in a single-player world, calls the main
// entrypoint that fabric.mod.json names, then reads one command a line from standard input (see the
// README) and prints the screen shown after each.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of(
            "esc", GLFW.GLFW_KEY_ESCAPE, "up", GLFW.GLFW_KEY_UP, "down", GLFW.GLFW_KEY_DOWN,
            "w", GLFW.GLFW_KEY_W, "s", GLFW.GLFW_KEY_S, "enter", GLFW.GLFW_KEY_ENTER, "space", GLFW.GLFW_KEY_SPACE);

    public final Minecraft minecraft = new Minecraft(new Window(1920, 1080, 4));
    private int mouseX;
    private int mouseY;

    public Main() throws Exception {
        startWorld();
        // As Fabric Loader does: each main entrypoint that fabric.mod.json names is created and started.
        try (Reader json = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            for (JsonElement entry : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /** A single-player world on an integrated server, and a player with some state to show. */
    public void startWorld() {
        minecraft.singleplayerServer = new IntegratedServer();
        minecraft.gameMode = new MultiPlayerGameMode(GameType.SURVIVAL);
        minecraft.level = new ClientLevel();
        minecraft.level.clockTime = 54_000L;
        LocalPlayer player = new LocalPlayer("Player");
        player.health = 15.0F;
        player.foodData.foodLevel = 17;
        player.experienceLevel = 5;
        player.experienceProgress = 0.5F;
        player.totalExperience = 60;
        player.armor = 7;
        player.effects.add(new MobEffectInstance(new MobEffect("Speed"), 1800, 1));
        player.equipment.put(EquipmentSlot.MAINHAND, new ItemStack("Iron Sword"));
        player.equipment.put(EquipmentSlot.HEAD, new ItemStack("Iron Helmet"));
        player.equipment.put(EquipmentSlot.CHEST, new ItemStack("Iron Chestplate"));
        minecraft.player = player;
    }

    public static void main(String[] args) throws Exception {
        Main host = new Main();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) {
                System.out.println(host.run(line.trim()));
            }
        }
        // Leaving closes the screen shown, as the game does on exit.
        host.minecraft.setScreenAndShow(null);
    }

    /** Runs one command and describes the screen shown after it. */
    public String run(String command) throws IOException, InterruptedException {
        String[] words = command.split("\\s+");
        Screen screen = minecraft.gui.screen();
        switch (words[0]) {
            case "move", "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null && words[0].equals("move")) {
                    screen.mouseMoved(mouseX, mouseY);
                } else if (screen != null) {
                    screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
                }
            }
            case "tick" -> tick();
            case "wait" -> {
                long end = System.nanoTime() + Long.parseLong(words[1]) * 1_000_000L;
                for (long nextTick = System.nanoTime(); System.nanoTime() < end; frame()) {
                    if (System.nanoTime() >= nextTick) {
                        tick();
                        nextTick += 50_000_000L;
                    }
                }
            }
            case "resize" -> minecraft.resizeDisplay(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "focus" -> minecraft.windowActive = words[1].equals("on");
            case "png" -> ImageIO.write(frame().image(), "png", new File(words[1]));
            default -> {
                if (!KEYS.containsKey(words[0])) {
                    return "unknown command: " + command;
                }
                minecraft.pressKey(KEYS.get(words[0]));
            }
        }
        screen = minecraft.gui.screen();
        return screen == null ? "screen: none (playing)"
                : "screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    private void tick() {
        if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().tick();
        }
    }

    /** One frame: the world, then the screen's background and render state. */
    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.getWindow());
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), minecraft.level != null ? 0xFF4A7A3A : 0xFF202020);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, 0.0F);
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }
}
