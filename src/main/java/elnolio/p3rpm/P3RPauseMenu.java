/*
 * Mod entry point: onInitialize loads the shared config first and starts video warm-up only when
 * the video background is enabled. It then registers a hook that swaps each freshly initialized
 * PauseScreen for P3PauseScreen while replaceVanillaPauseMenu is set. id() builds resource
 * identifiers under the mod's namespace.
 */
package elnolio.p3rpm;

import elnolio.p3rpm.config.ModConfig;
import elnolio.p3rpm.screen.P3PauseScreen;
import elnolio.p3rpm.video.VideoDecoder;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class P3RPauseMenu implements ModInitializer {
    public static final String MOD_ID = "p3r-pause-menu";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Loading must come first, because the flags read below and in the hook come from this
        // config.
        ModConfig.INSTANCE.load();
        if (ModConfig.INSTANCE.videoBackground) {
            VideoDecoder.warmUpAsync();
        }
        // The game's own pause screen is replaced once it has opened, unless the config keeps it.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // The flag is read on every screen init, so a value changed while the game runs takes
            // effect the next time the pause screen opens.
            if (screen instanceof PauseScreen && ModConfig.INSTANCE.replaceVanillaPauseMenu) {
                client.setScreenAndShow(new P3PauseScreen());
            }
        });
        LOGGER.info("[P3Pause] Initialized");
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
