package elnolio.p3rpm;

import elnolio.p3rpm.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/**
 * The host example, started once as the game starts once; each test writes its config, loads it as a
 * start does, and gets a fresh world with no screen open.
 */
public final class TestHost {
    private static Main host;

    private TestHost() {}

    public static Main start(String configJson) throws Exception {
        Path config = FabricLoader.getInstance().getConfigDir().resolve("p3r-pause-menu.json");
        Files.createDirectories(config.getParent());
        Files.writeString(config, configJson);
        if (host == null) {
            host = new Main();
        } else {
            ModConfig.INSTANCE.load();
        }
        host.minecraft.setScreenAndShow(null);
        host.minecraft.resizeDisplay(1920, 1080);
        host.minecraft.windowActive = true;
        host.minecraft.getSoundManager().played.clear();
        host.startWorld();
        return host;
    }
}
