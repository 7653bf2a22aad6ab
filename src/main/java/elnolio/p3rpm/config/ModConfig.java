/*
 * Keeps the mod's settings in one public singleton that is saved as pretty-printed JSON in the
 * loader's config directory. When the file is missing, load() writes the defaults. Otherwise it
 * parses the file into a separate instance and copies each field across, clamping or normalizing
 * it first, so out-of-range floats and unknown quality names never reach the live instance. save()
 * writes the current field values back.
 */
package elnolio.p3rpm.config;

import elnolio.p3rpm.P3RPauseMenu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfig {
    public static final ModConfig INSTANCE = new ModConfig();

    public boolean replaceVanillaPauseMenu = true;
    public boolean animations = true;
    public float animationSpeed = 1.0F;
    public boolean menuSounds = true;
    public float backgroundOpacity = 1.0F;
    public boolean videoBackground = true;
    // One of auto, low, high, 720p or 1080p; anything else falls back to auto.
    public String videoQuality = "auto";
    // Only "cover" is supported; load() resets any other value.
    public String videoScaling = "cover";
    public float videoAnchorX = 0.5F;
    public float videoAnchorY = 0.5F;

    /**
     * Gson skips static fields by default, so INSTANCE and GSON stay out of the file and only the
     * settings are written.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ModConfig() {}

    public Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(P3RPauseMenu.MOD_ID + ".json");
    }

    public void load() {
        Path p = path();
        if (!Files.exists(p)) {
            save();
            P3RPauseMenu.LOGGER.info("[P3Pause] Loaded configuration (defaults written)");
            return;
        }
        try {
            String json = Files.readString(p);
            // Gson builds the parsed copy through the no-argument constructor, so fields missing
            // from the file keep their field-initializer defaults.
            ModConfig parsed = GSON.fromJson(json, ModConfig.class);
            // A null result, as Gson returns for an empty file, leaves the current values
            // untouched.
            if (parsed != null) {
                this.replaceVanillaPauseMenu = parsed.replaceVanillaPauseMenu;
                this.animations = parsed.animations;
                this.animationSpeed = clamp(parsed.animationSpeed, 0.1F, 5.0F);
                this.menuSounds = parsed.menuSounds;
                this.backgroundOpacity = clamp(parsed.backgroundOpacity, 0.0F, 1.0F);
                this.videoBackground = parsed.videoBackground;
                this.videoQuality = normalizedQuality(parsed.videoQuality);
                this.videoScaling = "cover";
                // NaN or infinite anchors fall back to the centre value 0.5 instead of the 1.0
                // that the three-argument clamp uses.
                this.videoAnchorX = clamp(parsed.videoAnchorX, 0.0F, 1.0F, 0.5F);
                this.videoAnchorY = clamp(parsed.videoAnchorY, 0.0F, 1.0F, 0.5F);
            }
            P3RPauseMenu.LOGGER.info("[P3Pause] Loaded configuration");
        } catch (Exception e) {
            P3RPauseMenu.LOGGER.warn("[P3Pause] Failed to load config; using defaults: {}", e.toString());
        }
    }

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(this));
        } catch (IOException e) {
            P3RPauseMenu.LOGGER.warn("[P3Pause] Failed to save config: {}", e.toString());
        }
    }

    /**
     * Non-finite input becomes 1.0. Examples for animationSpeed: NaN gives 1.0, 9 gives 5.0 and 0
     * gives 0.1.
     */
    private static float clamp(float v, float min, float max) {
        return clamp(v, min, max, 1.0F);
    }

    private static float clamp(float v, float min, float max, float fallback) {
        return Float.isFinite(v) ? Math.max(min, Math.min(max, v)) : fallback;
    }

    private static String normalizedQuality(String value) {
        if (value == null) {
            return "auto";
        }
        // The value is lower-cased and trimmed before matching, so " 1080P " is accepted as
        // "1080p"; the warning logs the raw value.
        String normalized = value.toLowerCase(Locale.ROOT).trim();
        return switch (normalized) {
            case "auto", "low", "high", "720p", "1080p" -> normalized;
            default -> {
                P3RPauseMenu.LOGGER.warn("[P3Pause] Unknown videoQuality '{}'; using auto", value);
                yield "auto";
            }
        };
    }
}
