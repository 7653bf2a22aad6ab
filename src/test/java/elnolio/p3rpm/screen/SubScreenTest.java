/*
 * Opens each sub screen from the pause menu in a fresh world and reads the texts of a drawn frame.
 * It covers SKILL's stats and effects, the equipment slots, the persona profile, the calendar, and
 * the SYSTEM rows with their disabled states and actions. Frames reflect live state, so a change
 * made after opening shows up in the next frame.
 */
package elnolio.p3rpm.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elnolio.p3rpm.TestHost;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class SubScreenTest {
    private static final String NO_VIDEO = "{\"videoBackground\": false}";

    /**
     * Presses Esc, then down entry times from row 0, then enter, and returns the texts of the
     * frame drawn next.
     */
    private static List<String> open(Main host, int entry) throws Exception {
        host.run("esc");
        for (int i = 0; i < entry; i++) {
            host.run("down");
        }
        host.run("enter");
        return host.frame().texts;
    }

    @Test
    void skillShowsAbilitiesAtMostFiveEffectsWithRomanNumeralsAndThePlayerRail() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        LocalPlayer player = host.minecraft.player;
        // Durations are in ticks at 20 a second: 200 shows as 10s, 400 as 20s and 20 as 1s, and
        // amplifier 3 shows as IV. With the player's own Speed II these make six effects, and the
        // sixth, Resistance, must be left out.
        player.effects.add(new MobEffectInstance(new MobEffect("Strength"), 200, 0));
        player.effects.add(new MobEffectInstance(new MobEffect("Haste"), 400, 3));
        for (String name : List.of("Luck", "Regeneration", "Resistance")) {
            player.effects.add(new MobEffectInstance(new MobEffect(name), 20, 0));
        }

        List<String> texts = open(host, 0);

        assertTrue(texts.containsAll(List.of("1.00", "4.00 /s", "0.10", "7", "0.00")), texts.toString());
        assertTrue(texts.containsAll(List.of("Speed II  90s", "Strength  10s", "Haste IV  20s", "Luck  1s", "Regeneration  1s")));
        assertFalse(texts.contains("Resistance  1s"));
        assertTrue(texts.containsAll(List.of("Player", "Lv 5", "15/20")));

        // The cleared list must show in the next frame without reopening the screen.
        player.effects.clear();
        assertTrue(host.frame().texts.contains("No active effects"));
    }

    @Test
    void equipShowsEachSlotsItemOrEmpty() throws Exception {
        List<String> texts = open(TestHost.start(NO_VIDEO), 2);

        assertTrue(texts.containsAll(List.of("Iron Sword", "Iron Helmet", "Iron Chestplate")));
        // Three of the slots hold no item and must show exactly this text.
        assertEquals(3, texts.stream().filter("-  Empty"::equals).count());
    }

    @Test
    void personaShowsTheProfileAndTheExperienceToTheNextLevel() throws Exception {
        List<String> texts = open(TestHost.start(NO_VIDEO), 3);

        assertTrue(texts.containsAll(List.of("Player", "15.0 / 20.0", "17 / 20", "7", "60 total", "5")));
        // Level 5 needs 17; half of it is done, rounded up to 9.
        assertTrue(texts.contains("8"));
        // Counts the player's one starting effect.
        assertTrue(texts.contains("CONDITION  1 active effect(s)"));
    }

    @Test
    void calendarShowsTheDayClockCycleMoonWeatherAndDimension() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        // 42 500 ticks is day index 1, shown as 2, and lies 18 500 ticks into that day. With 1 000
        // ticks an hour and 18 000 at midnight, that reads 00:30, and moon phase 1 is Waning
        // Gibbous.
        host.minecraft.level.clockTime = 42_500L;
        host.minecraft.level.rainLevel = 0.5F;

        List<String> texts = open(host, 7);

        assertTrue(texts.containsAll(List.of("2", "DAY", "00:30", "Waning Gibbous", "Rain", "Overworld")), texts.toString());
        host.minecraft.level.thundering = true;
        // Day index 29 shows as 30, and 6 000 ticks reads 12:00. The moon phase is 29 mod 8 = 5,
        // which is Waxing Crescent.
        host.minecraft.level.clockTime = 24_000L * 29 + 6_000L;
        texts = host.frame().texts;
        assertTrue(texts.containsAll(List.of("30", "12:00", "Waxing Crescent", "Thunderstorm")), texts.toString());
    }

    @Test
    void systemKeysSkipDisabledRowsAndTheMouseHitsEnabledRowsOnly() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        // Having no player and an already published world disables some of the SYSTEM rows.
        host.minecraft.player = null;
        host.minecraft.singleplayerServer.publishedPort = 39_400;
        open(host, 8);

        // Enabled: RETURN TO GAME, OPTIONS, SAVE AND QUIT; rows are 25 units apart from y 70.
        host.run("down");
        // One down from RETURN TO GAME reaches OPTIONS, whose description is then drawn.
        assertTrue(host.frame().texts.contains("Change the game's basic settings"));
        // Then down to SAVE AND QUIT, down wrapping to RETURN TO GAME, up wrapping back, and w up
        // to OPTIONS again.
        host.run("down");
        host.run("down");
        host.run("up");
        host.run("w");
        assertTrue(host.frame().texts.contains("Change the game's basic settings"));

        // Clicks on disabled rows keep SYSTEM open; only the click on OPTIONS acts.
        assertEquals("screen: SystemScreen \"SYSTEM\"", host.run("click 300 100"));
        assertEquals("screen: SystemScreen \"SYSTEM\"", host.run("click 300 175"));
        assertEquals("screen: OptionsScreen \"Options\"", host.run("click 300 150"));
    }

    @Test
    void systemRowsRunTheirActions() throws Exception {
        Main host = TestHost.start(NO_VIDEO);
        open(host, 8);
        // Enter on the first row, RETURN TO GAME, closes the menu into play.
        assertEquals("screen: none (playing)", host.run("enter"));

        host.run("esc");
        host.run("up");
        host.run("enter");
        for (int i = 0; i < 4; i++) {
            host.run("down");
        }
        host.run("enter");
        int port = host.minecraft.singleplayerServer.publishedPort;
        // The published port must fall between 39 329 and 40 328, and the mode must be survival.
        assertTrue(port >= 39_329 && port <= 40_328, "port " + port);
        assertEquals(GameType.SURVIVAL, host.minecraft.singleplayerServer.publishedMode);

        host.run("up");
        host.run("enter");
        host.run("up");
        assertEquals("screen: none (playing)", host.run("enter"));
        // Leaving the world clears both the level and the player.
        assertNull(host.minecraft.level);
        assertNull(host.minecraft.player);
    }
}
