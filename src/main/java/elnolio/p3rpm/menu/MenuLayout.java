/*
 * Holds the pause menu's static data: fixed container and row sizes, colour constants, one Style
 * per slot with its rotation, offsets and shape geometry, and the nine entries with the actions
 * that open each target screen. Shape corners are written as percentage strings, and pct() parses
 * them into flat float arrays. styles() and createEntries() build a new immutable list on every
 * call, so each call parses the strings and creates the entries again.
 */
package elnolio.p3rpm.menu;

import elnolio.p3rpm.screen.P3PauseScreens;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Menu entries and per-slot geometry. */
public final class MenuLayout {

    public static final float CONTAINER_W = 150.0F;
    public static final float CONTAINER_H = 200.0F;
    public static final float ROW_HEIGHT = 22.0F;

    public static final float SELECT_SCALE = 1.3F;
    public static final float FONT_SIZE_PX = 30.0F;

    public static final int TRI_RED = 0x9DEE5C5C;
    public static final int TEXT_RED = 0xFFDC1414;
    public static final int TRI_WHITE = 0xFFFFFFFF;
    public static final int TEXT_BLACK = 0xFF000000;

    /**
     * rotation, tx, ty, selTx, selTy, text color, and the slot's graphic geometry.
     */
    public record Style(
            float rotDeg, float tx, float ty, float selTx, float selTy,
            int color, Graphic graphic) {}

    /** Box size, offsets and three-point clip-polygon percentages for the red and white shapes. */
    public record Graphic(
            float boxSize, float redTx, float redTy, float[] redPct,
            float whiteTx, float whiteTy, float[] whitePct,
            float chTx, float chTy, float ch1Tx, float ch1Ty) {}

    private MenuLayout() {}

    /**
     * Factory with short parameter names that turns the two polygon strings into arrays, so each
     * row of the style table fits inline.
     */
    private static Graphic graphic(
            float box, float rtx, float rty, String red, float wtx, float wty,
            String white, float chx, float chy, float c1x, float c1y) {
        return new Graphic(box, rtx, rty, pct(red), wtx, wty, pct(white), chx, chy, c1x, c1y);
    }

    // Parses "x% y%, x% y%, x% y%" into six numbers, dropping the percent signs.
    private static float[] pct(String s) {
        // Always six slots, x then y for each of three points. For example, "100% 7%, 0 63%, 93%
        // 38%" gives [100, 7, 0, 63, 93, 38]; a bare "0" parses fine without a percent sign.
        float[] out = new float[6];
        // Any points after the third are ignored. Fewer than three points, or a point without its
        // y value, throws an exception.
        String[] pairs = s.split(",");
        for (int i = 0; i < 3; i++) {
            // Splitting on runs of whitespace accepts more than one space between x and y.
            String[] xy = pairs[i].trim().split("\\s+");
            out[i * 2] = Float.parseFloat(xy[0].replace("%", ""));
            out[i * 2 + 1] = Float.parseFloat(xy[1].replace("%", ""));
        }
        return out;
    }

    /** Geometry for logical menu slots 0 through eight. */
    public static List<Style> styles() {
        // Nine styles, one per slot, in slot order; rotation is in degrees, and the second pair of
        // offsets is used for the selected state.
        return List.of(
                new Style(-28, 40, 16, 28, 10, 0xFFA1EEFD,
                        graphic(110, 18, -38, "100% 7%, 0 63%, 93% 38%", 16, -38, "96% 6%, 16% 60%, 90% 38%",
                                4, 30, 3, 29)),
                new Style(-14, 58, 10, 36, 6, 0xFF71B2E4,
                        graphic(130, 12, -28, "100% 0, 0 36%, 84% 33%", 12, -28, "91% 1%, 9% 35%, 81% 33%",
                                22, 24, 22, 24)),
                new Style(-20, 44, 10, 32, 8, 0xFF90E1F2,
                        graphic(140, 12, -36, "96% 3%, 0 44%, 80% 34%", 12, -36, "92% 2%, 3% 46%, 80% 34%",
                                14, 30, 14, 30)),
                new Style(-18, 30, 4, 24, 2, 0xFFA3F0FF,
                        graphic(180, -4, -49, "99% 8%, 0 40%, 88% 39%", -4, -48, "93% 6%, 5% 38%, 86% 34%",
                                15, 39, 15, 38)),
                new Style(0, 58, -4, 40, -4, 0xFF71B2E4,
                        graphic(140, 20, -32, "98% 11%, 0 38%, 84% 35%", 20, -31, "94% 10%, 4% 39%, 80% 35%",
                                25, 21, 24, 20)),
                new Style(-12, 40, 4, 36, 4, 0xFF90E1F2,
                        graphic(140, 20, -40, "98% 13%, 0 41%, 73% 42%", 20, -39, "94% 11%, 3% 41%, 71% 40%",
                                15, 31, 15, 30)),
                new Style(-6, 48, 0, 28, -2, 0xFF9AEBFC,
                        graphic(210, 2, -74, "100% 18%, 0 43%, 78% 44%", 2, -74, "100% 22%, 0 41%, 79% 46%",
                                21, 54, 21, 54)),
                new Style(-4, 30, 0, 26, 0, 0xFF90E1F2,
                        graphic(200, 2, -74, "100% 29%, 0 47%, 87% 52%", 2, -74, "96% 28%, 0 47%, 84% 50%",
                                21, 57, 21, 57)),
                new Style(8, 52, -8, 32, 0, 0xFF6BBBFC,
                        graphic(180, 2, -10, "100% 7%, 0 7%, 69% 32%", 2, -10, "97% 10%, 4% 5%, 67% 32%",
                                32, 8, 32, 8)));
    }

    /** The pause menu entries in display order. */
    public static List<MenuEntry> createEntries() {
        // Each action either shows a screen built by a P3PauseScreens create method, or calls a
        // P3PauseScreens open method that takes the client and handles showing the screen itself.
        return List.of(
                entry("skill", "SKILL", c -> c.minecraft().setScreenAndShow(P3PauseScreens.createSkillScreen())),
                entry("item", "ITEM", c -> P3PauseScreens.openInventory(c.minecraft())),
                entry("equip", "EQUIP", c -> c.minecraft().setScreenAndShow(P3PauseScreens.createEquipmentScreen())),
                entry("persona", "PERSONA", c -> c.minecraft().setScreenAndShow(P3PauseScreens.createPersonaScreen())),
                entry("stats", "STATS", c -> P3PauseScreens.openStatistics(c.minecraft())),
                entry("quest", "QUEST", c -> P3PauseScreens.openAdvancements(c.minecraft())),
                entry("social", "SOCIAL LINK", c -> P3PauseScreens.openSocial(c.minecraft())),
                entry("calendar", "CALENDAR", c -> c.minecraft().setScreenAndShow(P3PauseScreens.createCalendarScreen())),
                entry("system", "SYSTEM", c -> c.minecraft().setScreenAndShow(P3PauseScreens.createSystemScreen())));
    }

    /**
     * Labels are literal text, not translation keys, so they appear the same in every language.
     */
    private static MenuEntry entry(String id, String label, MenuAction action) {
        return new MenuEntry(id, Component.literal(label), action);
    }
}
