/*
 * Checks how ModConfig.INSTANCE reads its JSON file. A missing file is written out with the
 * defaults, and bad values are clamped or reset. Keys that are left out return to their defaults,
 * and a file that fails to parse changes nothing. Each test points fabric.gameDir at a fresh
 * temporary folder and restores it afterwards.
 */
package elnolio.p3rpm.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {
    @TempDir
    Path gameDir;
    private String previousGameDir;
    /**
     * This is one shared singleton, so values carry over from one load to the next, and the
     * broken-file test depends on that.
     */
    private final ModConfig config = ModConfig.INSTANCE;

    @BeforeEach
    void pointTheLoaderAtAnEmptyGameFolder() {
        previousGameDir = System.setProperty("fabric.gameDir", gameDir.toString());
    }

    @AfterEach
    void restoreTheGameFolder() {
        System.setProperty("fabric.gameDir", previousGameDir);
    }

    /**
     * Writes the text as the config file, creating its folder inside the empty game folder first,
     * then loads it.
     */
    private void load(String json) throws IOException {
        Files.createDirectories(config.path().getParent());
        Files.writeString(config.path(), json);
        config.load();
    }

    @Test
    void firstStartWritesTheDefaults() throws IOException {
        // Loading {} first resets values left by other tests. Deleting the file then sends the
        // next load down the first-start path.
        load("{}");
        Files.delete(config.path());

        config.load();

        JsonObject written = JsonParser.parseString(Files.readString(gameDir.resolve("config/p3r-pause-menu.json")))
                .getAsJsonObject();
        assertTrue(written.get("replaceVanillaPauseMenu").getAsBoolean());
        assertEquals(1.0F, written.get("animationSpeed").getAsFloat());
        assertEquals("auto", written.get("videoQuality").getAsString());
        assertEquals("cover", written.get("videoScaling").getAsString());
        assertEquals(0.5F, written.get("videoAnchorX").getAsFloat());
    }

    @Test
    void valuesAreClampedAndNormalised() throws IOException {
        // Worked cases: 7.5 clamps to 5.0 and -2 to 0.0. " HIGH " is trimmed and lower-cased, and
        // the unknown "stretch" falls back to "cover". NaN takes the 0.5 default, 3 clamps to 1.0,
        // and the unknown key is ignored.
        load("""
                {"replaceVanillaPauseMenu": false, "animationSpeed": 7.5, "backgroundOpacity": -2,
                 "videoQuality": " HIGH ", "videoScaling": "stretch", "videoAnchorX": NaN,
                 "videoAnchorY": 3, "someUnknownSetting": 1}""");

        assertFalse(config.replaceVanillaPauseMenu);
        assertEquals(5.0F, config.animationSpeed);
        assertEquals(0.0F, config.backgroundOpacity);
        assertEquals("high", config.videoQuality);
        assertEquals("cover", config.videoScaling);
        assertEquals(0.5F, config.videoAnchorX);
        assertEquals(1.0F, config.videoAnchorY);

        // Here 0.01 rises to the 0.1 floor, Infinity clamps to 1.0, and "4k" is not a known
        // quality, so it becomes "auto". replaceVanillaPauseMenu is left out, so it is back to
        // true.
        load("{\"animationSpeed\": 0.01, \"backgroundOpacity\": Infinity, \"videoQuality\": \"4k\"}");

        assertEquals(0.1F, config.animationSpeed);
        assertEquals(1.0F, config.backgroundOpacity);
        assertEquals("auto", config.videoQuality);
        assertTrue(config.replaceVanillaPauseMenu);
    }

    @Test
    void aBrokenFileKeepsTheCurrentValues() throws IOException {
        load("{\"animationSpeed\": 2.5, \"videoQuality\": \"720p\", \"menuSounds\": false}");

        // The JSON is cut off, so the load must fail as a whole: no value changes, not even
        // menuSounds, which this file never names.
        load("{\"animationSpeed\": 4, \"videoQuality\": ");

        assertEquals(2.5F, config.animationSpeed);
        assertEquals("720p", config.videoQuality);
        assertFalse(config.menuSounds);
    }
}
