/*
 * Drives the pause menu end to end through the test host. Each test starts a fresh world with a
 * given config and sends commands such as esc, down, move and click with host.run. It then checks
 * the screen the host reports, the selection, the sounds played, and the texts and pixels of a
 * drawn frame. Most tests turn the video background off so that frames show the drawn gradient.
 */
package elnolio.p3rpm.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elnolio.p3rpm.TestHost;
import elnolio.p3rpm.compat.MinecraftAdapter;
import elnolio.p3rpm.menu.MenuLayout;
import elnolio.p3rpm.render.BackgroundRenderer;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PauseMenuTest {
    private static final String NO_VIDEO = "{\"videoBackground\": false}";

    private static Screen shown(Main host) {
        return host.minecraft.gui.screen();
    }

    private static List<String> sounds(Main host) {
        return host.minecraft.getSoundManager().played.stream().map(s -> s.sound().name() + "@" + s.pitch()).toList();
    }

    @Test
    void pausingShowsTheCommandMenuOrKeepsTheGamesOwn() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        // With the default config, Esc opens the mod's menu in place of the game's own.
        assertEquals("screen: P3PauseScreen \"P3R Pause Menu\"", host.run("esc"));
        assertTrue(shown(host).isPauseScreen());

        // With replaceVanillaPauseMenu set to false, the game's own PauseScreen is kept.
        host = TestHost.start("{\"replaceVanillaPauseMenu\": false, \"videoBackground\": false}");
        assertEquals("screen: PauseScreen \"Game Menu\"", host.run("esc"));
        assertInstanceOf(PauseScreen.class, shown(host));
    }

    @Test
    void keysMoveWrapConfirmAndCloseWithTheirSounds() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        host.run("esc");
        P3PauseScreen menu = (P3PauseScreen) shown(host);

        // Trace: s moves from 0 to 1, then up and w each move up, 1 to 0 and then wrapping to 8.
        // Down wraps 8 back to 0. Four moves give four clicks at pitch 1.6.
        host.run("s");
        assertEquals(1, menu.selection.selectedIndex());
        host.run("up");
        host.run("w");
        assertEquals(8, menu.selection.selectedIndex());
        host.run("down");
        assertEquals(0, menu.selection.selectedIndex());
        assertEquals(Collections.nCopies(4, "ui.button.click@1.6"), sounds(host));

        // Space confirms just as enter does. After the four clicks, the next two sounds must be
        // the toast in and out at their pitches.
        assertEquals("screen: SkillScreen \"SKILL\"", host.run("space"));
        assertEquals("screen: P3PauseScreen \"P3R Pause Menu\"", host.run("esc"));
        assertEquals("screen: none (playing)", host.run("esc"));
        assertEquals(List.of("ui.toast.in@1.2", "ui.toast.out@1.0"), sounds(host).subList(4, 6));

        // With menuSounds off, the same kinds of actions must play nothing at all.
        host = TestHost.start("{\"menuSounds\": false, \"videoBackground\": false}");
        for (String command : List.of("esc", "down", "enter", "esc", "esc")) {
            host.run(command);
        }
        assertEquals(List.of(), sounds(host));
    }

    @Test
    void eachEntryOpensItsScreenAndEscReturnsToTheMenu() throws Exception {
        // The nine entries from top to bottom, each given as screen class and title.
        String[] expected = {"SkillScreen \"SKILL\"", "InventoryScreen \"Inventory\"", "EquipmentScreen \"EQUIP\"",
                "PersonaScreen \"PERSONA\"", "StatsScreen \"Statistics\"", "AdvancementsScreen \"Advancements\"",
                "SocialInteractionsScreen \"Social Interactions\"", "CalendarScreen \"CALENDAR\"", "SystemScreen \"SYSTEM\""};
        for (int entry = 0; entry < expected.length; entry++) {
            // A fresh start for each entry, so the cursor begins at row 0 and the downs land on
            // that entry.
            Main host = TestHost.start(NO_VIDEO);
            host.run("esc");
            for (int i = 0; i < entry; i++) {
                host.run("down");
            }
            assertEquals("screen: " + expected[entry], host.run("enter"));
            // Entries that open one of the game's own screens are not checked for the way back.
            if (shown(host) instanceof P3SubScreen) {
                assertEquals("screen: P3PauseScreen \"P3R Pause Menu\"", host.run("esc"));
            }
        }
    }

    @Test
    void theGamesScreensNeedAPlayerButSocialDoesNot() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        host.run("esc");
        // With no player, the inventory, statistics and advancements calls must leave the menu
        // shown.
        host.minecraft.player = null;
        Minecraft minecraft = host.minecraft;
        P3PauseScreens.openInventory(minecraft);
        P3PauseScreens.openStatistics(minecraft);
        P3PauseScreens.openAdvancements(minecraft);
        assertInstanceOf(P3PauseScreen.class, shown(host));

        P3PauseScreens.openSocial(minecraft);
        assertEquals("Social Interactions", shown(host).getTitle().getString());
    }

    @Test
    void hoverSelectsTheLabelUnderThePointerAndClickRunsIt() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        host.run("esc");
        P3PauseScreen menu = (P3PauseScreen) shown(host);
        int[] persona = labelCentre(menu, 3);
        int[] calendar = labelCentre(menu, 7);

        // Moving onto PERSONA selects it. A point on no label keeps the selection, and a click
        // there does nothing.
        host.run("move " + persona[0] + " " + persona[1]);
        assertEquals(3, menu.selection.selectedIndex());
        host.run("move 2 2");
        assertEquals(3, menu.selection.selectedIndex());
        host.run("click 2 2");
        assertEquals(menu, shown(host));

        assertEquals("screen: CalendarScreen \"CALENDAR\"", host.run("click " + calendar[0] + " " + calendar[1]));
    }

    // The GUI point nearest the label's centre, as the menu's own hit test measures it.
    private static int[] labelCentre(P3PauseScreen menu, int index) {
        // A brute-force search over every GUI point, costing width times height calls. A negative
        // distance means the point misses the label, and null comes back if no point hits it.
        int[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = 0; x < menu.width; x++) {
            for (int y = 0; y < menu.height; y++) {
                double d = menu.renderer.hoverDistance(menu.selection.entries().get(index),
                        MenuLayout.styles().get(index), 0.0F, x, y, menu.width, menu.height);
                if (d >= 0.0 && d < bestDistance) {
                    bestDistance = d;
                    best = new int[]{x, y};
                }
            }
        }
        return best;
    }

    @Test
    void theMenuDrawsNineLabelsTheHighlightAndTheGradientAtItsOpacity() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        host.run("esc");
        host.run("down");
        List<String> texts = host.frame().texts;
        // After one down, ITEM is selected and drawn three times, while every other label is drawn
        // once.
        assertEquals(3, Collections.frequency(texts, "ITEM"), "the selected label and its red copies");
        for (String label : List.of("SKILL", "EQUIP", "PERSONA", "STATS", "QUEST", "SOCIAL LINK", "CALENDAR", "SYSTEM")) {
            assertEquals(1, Collections.frequency(texts, label), label);
        }
        assertTrue(texts.contains("ESC  Return to Game"));
        // Alpha is masked off, so the top-left pixel must be the gradient's top colour at full
        // opacity.
        assertEquals(BackgroundRenderer.TOP_CYAN & 0xFFFFFF, host.frame().image().getRGB(0, 0) & 0xFFFFFF);

        host = TestHost.start("{\"backgroundOpacity\": 0, \"videoBackground\": false}");
        host.run("esc");
        assertEquals(0x4A7A3A, host.frame().image().getRGB(0, 0) & 0xFFFFFF, "the world shows through");
    }

    @Test
    void withAnimationsOffTheMenuIsDrawnOpenAtOnce() throws Exception {
        // Even at the slowest speed, 0.1, two frames 100 ms apart must match when animations are
        // off and must differ when they are on.
        Main host = TestHost.start("{\"animations\": false, \"animationSpeed\": 0.1, \"videoBackground\": false}");
        host.run("esc");
        BufferedImage first = host.frame().image();
        Thread.sleep(100L);
        assertTrue(samePixels(first, host.frame().image()));

        host = TestHost.start("{\"animations\": true, \"animationSpeed\": 0.1, \"videoBackground\": false}");
        host.run("esc");
        first = host.frame().image();
        Thread.sleep(100L);
        assertFalse(samePixels(first, host.frame().image()), "slides in over 1.2 s");
    }

    private static boolean samePixels(BufferedImage a, BufferedImage b) {
        // Compares every ARGB pixel. Images of different sizes give arrays of different lengths,
        // so they compare unequal.
        return Arrays.equals(a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth()),
                b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
    }

    @Test
    void theAdapterBuildsTheGamesOptionScreensAndLabelsNameTheEntries() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        MinecraftAdapter adapter = MinecraftAdapter.get();
        // A menu that is never shown, used only as the parent of each options screen.
        Screen parent = new P3PauseScreen();
        assertInstanceOf(OptionsScreen.class, adapter.createOptionsScreen(host.minecraft, parent));
        assertInstanceOf(ControlsScreen.class, adapter.createControlsScreen(host.minecraft, parent));
        assertInstanceOf(LanguageSelectScreen.class, adapter.createLanguageScreen(host.minecraft, parent));
        assertInstanceOf(AccessibilityOptionsScreen.class, adapter.createAccessibilityScreen(host.minecraft, parent));

        assertEquals("SOCIAL LINK", P3PauseScreens.label("social").getString());
        assertEquals("SYSTEM", P3PauseScreens.label("system").getString());
        assertEquals("EXTRA", P3PauseScreens.label("extra").getString());
    }
}
