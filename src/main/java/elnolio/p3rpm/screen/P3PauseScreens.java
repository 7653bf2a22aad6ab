/*
 * Builds the pause menu's read-only sub-screens and its SYSTEM command list, plus shared helpers
 * for labels, the background and opening vanilla screens. Each sub-screen extends P3SubScreen and
 * passes a new P3PauseScreen to its constructor. Each one draws its whole frame in
 * extractRenderState, between beginCanvas and endCanvas, using fixed layout coordinates. Player
 * and world values are read fresh on every frame. SystemScreen rebuilds its action list in init,
 * and its render, mouse and key handlers all share the selected, hovered and mouseFocus fields.
 */
package elnolio.p3rpm.screen;

import elnolio.p3rpm.compat.MinecraftAdapter;
import elnolio.p3rpm.config.ModConfig;
import elnolio.p3rpm.render.BackgroundRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.MoonPhase;
import org.lwjgl.glfw.GLFW;

public final class P3PauseScreens {
    /**
     * The order of this array matches the indices used in label(), so inserting an entry shifts
     * every mapping after it.
     */
    private static final Component[] LABELS = {
            Component.literal("SKILL"), Component.literal("ITEM"), Component.literal("EQUIP"),
            Component.literal("PERSONA"), Component.literal("STATS"), Component.literal("QUEST"),
            Component.literal("SOCIAL LINK"), Component.literal("CALENDAR"), Component.literal("SYSTEM")
    };

    private P3PauseScreens() {
    }

    /**
     * Known ids return the shared components above. Any other id becomes a new upper-cased
     * literal, so "map" yields "MAP". A null id throws a NullPointerException from the String
     * switch.
     */
    public static Component label(String id) {
        return switch (id) {
            case "skill" -> LABELS[0];
            case "item" -> LABELS[1];
            case "equip" -> LABELS[2];
            case "persona" -> LABELS[3];
            case "stats" -> LABELS[4];
            case "quest" -> LABELS[5];
            case "social" -> LABELS[6];
            case "calendar" -> LABELS[7];
            case "system" -> LABELS[8];
            default -> Component.literal(id.toUpperCase());
        };
    }

    /**
     * The opacity is read from ModConfig on every call, so a config change shows on the next frame
     * without rebuilding anything.
     */
    public static void renderGradient(GuiGraphicsExtractor g, int width, int height) {
        BackgroundRenderer.render(g, width, height, ModConfig.INSTANCE.backgroundOpacity);
    }

    public static Screen createSkillScreen() {
        return new SkillScreen();
    }

    public static Screen createEquipmentScreen() {
        return new EquipmentScreen();
    }

    public static Screen createPersonaScreen() {
        return new PersonaScreen();
    }

    public static Screen createCalendarScreen() {
        return new CalendarScreen();
    }

    public static Screen createSystemScreen() {
        return new SystemScreen();
    }

    /**
     * Does nothing when there is no player. Otherwise the statistics screen receives the screen
     * showing now, or a new pause screen, as its second argument.
     */
    public static void openStatistics(Minecraft mc) {
        if (mc.player != null) {
            mc.setScreenAndShow(MinecraftAdapter.get().createStatisticsScreen(mc, currentPause(mc)));
        }
    }

    public static void openAdvancements(Minecraft mc) {
        if (mc.player != null) {
            mc.setScreenAndShow(MinecraftAdapter.get().createAdvancementsScreen(mc, currentPause(mc)));
        }
    }

    /**
     * Unlike the two methods above, this one has no player check, so it opens even outside a
     * world.
     */
    public static void openSocial(Minecraft mc) {
        mc.setScreenAndShow(MinecraftAdapter.get().createSocialScreen(currentPause(mc)));
    }

    public static void openInventory(Minecraft mc) {
        MinecraftAdapter.get().openInventory(mc);
    }

    /**
     * Prefers the screen currently showing. It creates a new P3PauseScreen only when
     * mc.gui.screen() returns null.
     */
    private static Screen currentPause(Minecraft mc) {
        Screen current = mc.gui.screen();
        return current != null ? current : new P3PauseScreen();
    }

    public static final class SkillScreen extends P3SubScreen {
        public SkillScreen() {
            super(Component.literal("SKILL"), new P3PauseScreen());
        }

        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            LocalPlayer player = minecraft.player;
            // Without a player the method returns before beginCanvas, so nothing at all is drawn
            // this frame.
            if (player == null) return;
            beginCanvas(g);
            drawContentPlane(g, 213, 58, 257, 167);
            drawPlayerRail(g, 68);
            drawSectionLabel(g, "PLAYER ABILITIES", 236, 68);

            // The rows are 19 pixels apart, starting at y 86. Only the first row passes true for
            // the highlighted style.
            drawDataRow(g, 230, 86, 222, "ATTACK", String.format("%.2f", player.getAttributeValue(Attributes.ATTACK_DAMAGE)), true);
            drawDataRow(g, 230, 105, 222, "SPEED", String.format("%.2f /s", player.getAttributeValue(Attributes.ATTACK_SPEED)), false);
            drawDataRow(g, 230, 124, 222, "MOVE", String.format("%.2f", player.getAttributeValue(Attributes.MOVEMENT_SPEED)), false);
            drawDataRow(g, 230, 143, 222, "ARMOR", String.valueOf(player.getArmorValue()), false);
            drawDataRow(g, 230, 162, 222, "LUCK", String.format("%.2f", player.getAttributeValue(Attributes.LUCK)), false);

            g.fill(14, 103, 200, 105, CYAN);
            g.text(font, "STATUS EFFECTS", 14, 90, WHITE);
            int effectY = 112;
            if (player.getActiveEffects().isEmpty()) {
                g.text(font, "No active effects", 20, effectY, MUTED_WHITE);
            } else {
                // The post-increment test lets iterations with shown 0 through 4 draw. The sixth
                // iteration sees 5 and breaks, so at most five effects are listed.
                int shown = 0;
                for (MobEffectInstance effect : player.getActiveEffects()) {
                    if (shown++ == 5) {
                        break;
                    }
                    // Amplifier 0 adds no numeral, and amplifier 1 shows "II". The duration is in
                    // ticks divided by 20 with integer division, so 610 ticks shows "30s".
                    String line = effect.getEffect().value().getDisplayName().getString()
                            + (effect.getAmplifier() > 0 ? " " + romanize(effect.getAmplifier() + 1) : "")
                            + "  " + effect.getDuration() / 20 + "s";
                    g.fill(16, effectY + 2, 20, effectY + 9, CYAN);
                    g.text(font, fit(line, 174), 25, effectY, PALE_CYAN);
                    // The 17-pixel step puts the five possible lines at y 112, 129, 146, 163 and
                    // 180.
                    effectY += 17;
                }
            }
            drawReadOnlyFooter(g, "Review your abilities and current condition");
            endCanvas(g);
        }
    }

    public static final class EquipmentScreen extends P3SubScreen {
        public EquipmentScreen() {
            super(Component.literal("EQUIP"), new P3PauseScreen());
        }

        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            LocalPlayer player = minecraft.player;
            if (player == null) return;
            beginCanvas(g);
            drawContentPlane(g, 180, 58, 292, 174);
            drawPlayerRail(g, 67);
            drawSectionLabel(g, "CURRENT LOADOUT", 238, 62);

            // y is threaded through each drawEquipmentSlot return value. The six rows therefore
            // land at 77, 103, 129, 155, 181 and 207.
            int y = 77;
            y = drawEquipmentSlot(g, 228, y, "WEAPON", player.getMainHandItem(), true);
            y = drawEquipmentSlot(g, 228, y, "OFFHAND", player.getOffhandItem(), false);
            y = drawEquipmentSlot(g, 228, y, "HEAD", player.getItemBySlot(EquipmentSlot.HEAD), false);
            y = drawEquipmentSlot(g, 228, y, "BODY", player.getItemBySlot(EquipmentSlot.CHEST), false);
            y = drawEquipmentSlot(g, 228, y, "LEGS", player.getItemBySlot(EquipmentSlot.LEGS), false);
            drawEquipmentSlot(g, 228, y, "FEET", player.getItemBySlot(EquipmentSlot.FEET), false);

            drawScaledText(g, "LOADOUT", 12, 127, 2.1f, 0x6AFFFFFF);
            g.text(font, "Manage gear through ITEM.", 14, 158, PALE_CYAN);
            g.text(font, "Live armor slots are shown here.", 14, 173, MUTED_WHITE);
            drawReadOnlyFooter(g, "Review the equipment currently in use");
            endCanvas(g);
        }

        /**
         * The selected slot gets a slanted near-white quad with a red left edge, and the others
         * get a translucent bar. Returning y + 26 leaves a 3-pixel gap below each 23-pixel row.
         */
        private int drawEquipmentSlot(GuiGraphicsExtractor g, int x, int y, String name, ItemStack stack, boolean selected) {
            if (selected) {
                fillQuad(g, x + 4, y, x + 243, y, x + 238, y + 23, x, y + 23, 0xFFF3F8FF);
                g.fill(x, y, x + 3, y + 23, RED);
            } else {
                g.fill(x + 4, y, x + 238, y + 22, 0x17112269);
            }
            g.fill(x + 8, y + 3, x + 70, y + 7, 0xFF102C83);
            g.text(font, name, x + 8, y + 9, selected ? INK : 0xFF193681);
            // An empty stack shows a placeholder text instead of an icon. Otherwise the item icon
            // sits at x + 74 and its hover name is trimmed to 126 pixels.
            if (stack.isEmpty()) {
                g.text(font, "-  Empty", x + 93, y + 7, selected ? 0xFF657899 : 0xFF506A9C);
            } else {
                g.item(stack, x + 74, y + 3);
                g.text(font, fit(stack.getHoverName().getString(), 126), x + 94, y + 7, INK);
            }
            return y + 26;
        }
    }

    public static final class PersonaScreen extends P3SubScreen {
        public PersonaScreen() {
            super(Component.literal("PERSONA"), new P3PauseScreen());
        }

        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            LocalPlayer player = minecraft.player;
            if (player == null) return;
            beginCanvas(g);
            drawContentPlane(g, 13, 58, 278, 167);
            // Draws the slanted right-hand panel that sits behind the large level number and the
            // experience block.
            fillQuad(g, 280, 58, 481, 64, 467, 222, 264, 211, 0xD70B1A6D);
            drawSectionLabel(g, "PLAYER PROFILE", 36, 65);

            drawDataRow(g, 30, 84, 238, "NAME", player.getName().getString(), true);
            drawDataRow(g, 30, 105, 238, "HEALTH", String.format("%.1f / %.1f", player.getHealth(), player.getMaxHealth()), false);
            // The food level is always shown against a fixed maximum of 20.
            drawDataRow(g, 30, 126, 238, "HUNGER", player.getFoodData().getFoodLevel() + " / 20", false);
            drawDataRow(g, 30, 147, 238, "ARMOR", String.valueOf(player.getArmorValue()), false);
            drawDataRow(g, 30, 168, 238, "XP", player.totalExperience + " total", false);

            g.text(font, "LEVEL", 326, 69, CYAN);
            drawScaledText(g, String.valueOf(player.experienceLevel), 326, 79, 5.3f, WHITE);
            g.fill(315, 142, 443, 145, RED);
            g.text(font, "EXPERIENCE TO NEXT LEVEL", 314, 151, PALE_CYAN);
            // Subtracts the progress already made from the points needed for the level. For
            // example, with 17 needed and progress 0.5, Math.round(8.5) is 9, so 8 is shown. The
            // result is clamped so it never goes below 0.
            int needed = Math.max(0, player.getXpNeededForNextLevel() - Math.round(player.experienceProgress * player.getXpNeededForNextLevel()));
            drawScaledText(g, String.valueOf(needed), 314, 166, 2.1f, WHITE);
            g.text(font, player.getActiveEffects().isEmpty() ? "CONDITION  Normal"
                    : "CONDITION  " + player.getActiveEffects().size() + " active effect(s)", 314, 196, CYAN);
            drawReadOnlyFooter(g, "Review the player behind the mask");
            endCanvas(g);
        }
    }

    public static final class CalendarScreen extends P3SubScreen {
        private static final String[] WEEKDAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

        public CalendarScreen() {
            super(Component.literal("CALENDAR"), new P3PauseScreen());
        }

        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            ClientLevel level = minecraft.level;
            if (level == null) return;
            // All calendar values come from the overworld clock at 24000 ticks per day, even when
            // the player is in another dimension.
            long clockTime = level.getOverworldClockTime();
            // The day count is 1-based. A clock time of 30000 gives day 2 and time of day 6000.
            long day = clockTime / 24000L + 1L;
            long timeOfDay = clockTime % 24000L;
            // Tick 0 of the day maps to 06:00. A time of day of 6000 gives 12:00. A time of day of
            // 18500 gives (18 + 6) % 24 = 0 hours and 500 * 60 / 1000 = 30 minutes, so 00:30.
            int hours = (int) ((timeOfDay / 1000L + 6L) % 24L);
            int minutes = (int) ((timeOfDay % 1000L) * 60L / 1000L);
            // Wraps the day into a 1 to 28 cycle, so day 28 stays 28 and day 29 becomes 1.
            int cycleDay = (int) ((day - 1L) % 28L) + 1;
            MoonPhase moon = level.environmentAttributes().getDimensionValue(EnvironmentAttributes.MOON_PHASE);
            // Rain counts only above a level of 0.2. Thunder is checked first, so a storm never
            // shows as plain rain.
            boolean raining = level.getRainLevel(1.0f) > 0.2f;
            String weather = level.isThundering() ? "Thunderstorm" : raining ? "Rain" : "Clear";
            // The dimension identifier has the form namespace:path. The WORLD row keeps only the
            // part after the colon, so "minecraft:overworld" is shown as "Overworld". If there is
            // no colon, indexOf returns -1 and the whole string is kept.
            String dimension = level.dimension().identifier().toString();

            beginCanvas(g);
            fillQuad(g, -15, 60, 273, 58, 247, 226, -28, 239, 0xED0B1D7B);
            drawContentPlane(g, 260, 58, 217, 167);

            g.text(font, "WORLD CYCLE", 18, 70, PALE_CYAN);
            drawScaledText(g, String.valueOf(day), 18, 80, 3.6f, WHITE);
            g.text(font, "DAY", 97, 101, CYAN);

            for (int i = 0; i < WEEKDAYS.length; i++) {
                g.text(font, WEEKDAYS[i], 19 + i * 31, 126, i == 0 ? RED : MUTED_WHITE);
            }
            // Lays the 28 cycle days out as 4 rows of 7, with columns 31 pixels apart and rows 20
            // pixels apart. The current cycle day gets a red quad and white text. Other days in
            // column 0, under SUN, are drawn red.
            for (int d = 1; d <= 28; d++) {
                int col = (d - 1) % 7;
                int row = (d - 1) / 7;
                int x = 19 + col * 31;
                int y = 143 + row * 20;
                if (d == cycleDay) {
                    fillQuad(g, x - 5, y - 4, x + 19, y - 5, x + 16, y + 11, x - 7, y + 12, RED);
                }
                g.text(font, String.valueOf(d), x, y, d == cycleDay ? WHITE : col == 0 ? RED : PALE_CYAN);
            }

            drawSectionLabel(g, "TODAY", 292, 70);
            drawDataRow(g, 282, 90, 171, "TIME", String.format("%02d:%02d", hours, minutes), true);
            drawDataRow(g, 282, 112, 171, "MOON", prettify(moon.getSerializedName()), false);
            drawDataRow(g, 282, 134, 171, "WEATHER", weather, false);
            drawDataRow(g, 282, 156, 171, "WORLD", prettify(dimension.substring(dimension.indexOf(':') + 1)), false);
            g.text(font, "Nothing unusual is scheduled.", 288, 193, 0xFF506080);
            drawReadOnlyFooter(g, "Check the current world's schedule");
            endCanvas(g);
        }
    }

    public static final class SystemScreen extends P3SubScreen {
        /**
         * Only enabled items can be hovered, moved to with the keyboard or run by a key press.
         */
        private record Item(String label, String hint, Runnable run, boolean enabled) {
        }

        private final List<Item> items = new ArrayList<>();
        /**
         * An index into items that the keyboard moves and the mouse sets on hover and on click.
         */
        private int selected;
        /**
         * Recomputed on every frame from the mouse position. It is -1 when the mouse is over no
         * enabled item.
         */
        private int hovered = -1;
        /**
         * When true, the hovered item takes focus over the selected one. Arrow keys set it back to
         * false.
         */
        private boolean mouseFocus;

        public SystemScreen() {
            super(Component.literal("SYSTEM"), new P3PauseScreen());
        }

        @Override
        protected void init() {
            // Clearing the list first keeps repeated init calls from piling up duplicate entries.
            // It also lets each enabled flag reflect the world state at the time of that call.
            super.init();
            items.clear();
            // On a remote server, ADVANCEMENTS and STATISTICS are added but disabled.
            boolean localWorld = minecraft.isLocalServer();
            items.add(new Item("RETURN TO GAME", "Close the command menu", () -> minecraft.setScreenAndShow(null), true));
            items.add(new Item("ADVANCEMENTS", "Review completed objectives",
                    () -> P3PauseScreens.openAdvancements(minecraft),
                    minecraft.player != null && localWorld));
            items.add(new Item("STATISTICS", "Review your play statistics",
                    () -> P3PauseScreens.openStatistics(minecraft),
                    minecraft.player != null && localWorld));
            // Passes this screen as the options screen's second argument, which is the same role
            // currentPause plays for the other screens.
            items.add(new Item("OPTIONS", "Change the game's basic settings",
                    () -> minecraft.setScreenAndShow(MinecraftAdapter.get().createOptionsScreen(minecraft, this)), true));
            // Enabled only when a singleplayer server exists and is not yet published to LAN.
            items.add(new Item("OPEN TO LAN", "Open this world to nearby players", this::openToLan,
                    minecraft.hasSingleplayerServer() && minecraft.getSingleplayerServer() != null
                            && !minecraft.getSingleplayerServer().isPublished()));
            // Both choices run leaveWorld. Only the label and the hint differ between a local
            // world and a remote server.
            items.add(localWorld
                    ? new Item("SAVE AND QUIT", "Save the world and return to title", this::leaveWorld, true)
                    : new Item("DISCONNECT", "Leave the current server", this::leaveWorld, true));
            // RETURN TO GAME is always added first and always enabled, so this resolves to index
            // 0.
            selected = firstEnabled();
            mouseFocus = false;
        }

        /**
         * Falls back to 0 when no item is enabled, so the selected index stays valid for
         * items.get.
         */
        private int firstEnabled() {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).enabled()) return i;
            }
            return 0;
        }

        private void openToLan() {
            IntegratedServer server = minecraft.getSingleplayerServer();
            if (server != null && !server.isPublished()) {
                // Uses the current game mode, or survival when there is no game mode, as the mode
                // for the published server.
                GameType gameType = minecraft.gameMode == null ? GameType.SURVIVAL : minecraft.gameMode.getPlayerMode();
                // The port is 39329 plus a random offset from 0 to 999, so it falls between 39329
                // and 40328.
                server.publishServer(MinecraftServer.MultiplayerScope.LAN, gameType, false,
                        39329 + ThreadLocalRandom.current().nextInt(1000));
                // The screen closes only after a successful publish. An already published server
                // leaves the screen open.
                onClose();
            }
        }

        private void leaveWorld() {
            minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE);
        }

        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            // Mouse positions are converted to canvas coordinates before hit-testing, so the hit
            // boxes line up with the fixed layout below.
            int designMouseX = canvasMouseX(mouseX);
            int designMouseY = canvasMouseY(mouseY);
            hovered = itemAt(designMouseX, designMouseY);
            beginCanvas(g);
            fillQuad(g, -32, 60, 257, 58, 229, 270, -45, 270, WHITE);
            fillQuad(g, 225, 58, 490, 68, 470, 224, 213, 209, 0xE80A1B73);
            drawScaledText(g, "CONFIG", 8, 183, 4.4f, 0xFFCBD0DA);

            g.text(font, "COMMAND ARCHIVE", 22, 78, INK);
            g.fill(22, 91, 176, 94, RED);
            g.text(font, "Minecraft pause actions", 22, 103, 0xFF52647D);
            g.text(font, "Use UP / DOWN to choose", 22, 119, 0xFF52647D);

            int y = 70;
            // Uses the hovered item while the mouse has focus and is over an enabled item.
            // Otherwise it uses the keyboard selection. The same index drives both the highlight
            // and the footer hint.
            int focusedIndex = mouseFocus && hovered >= 0 ? hovered : selected;
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                drawMenuChoice(g, 260, y, 190, item.label(), i == focusedIndex, item.enabled());
                y += 25;
            }

            Item focused = items.get(focusedIndex);
            drawFooter(g, focused.hint());
            endCanvas(g);
        }

        /**
         * Mirrors the drawing loop: rows are 25 pixels apart from y 70, and each box spans x 260
         * to 451 and y - 3 to y + 19. For example, mouseY 100 falls in row 1's range of 92 to 114,
         * so it returns 1. Disabled rows never match.
         */
        private int itemAt(int mouseX, int mouseY) {
            int y = 70;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).enabled() && mouseX >= 260 && mouseX <= 451
                        && mouseY >= y - 3 && mouseY <= y + 19) {
                    return i;
                }
                y += 25;
            }
            return -1;
        }

        @Override
        public void mouseMoved(double mouseX, double mouseY) {
            int target = itemAt(canvasMouseX(mouseX), canvasMouseY(mouseY));
            if (target >= 0) {
                selected = target;
                mouseFocus = true;
            }
            super.mouseMoved(mouseX, mouseY);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
            int target = itemAt(canvasMouseX(event.x()), canvasMouseY(event.y()));
            if (target >= 0 && event.button() == 0) {
                selected = target;
                items.get(target).run().run();
                return true;
            }
            return super.mouseClicked(event, doubled);
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            // W and S work the same as the arrow keys. Activation keys are consumed even when the
            // selected item is disabled.
            int key = event.key();
            if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_W) {
                mouseFocus = false;
                moveSelection(-1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_S) {
                mouseFocus = false;
                moveSelection(1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_KP_ENTER) {
                if (!items.isEmpty() && items.get(selected).enabled()) {
                    items.get(selected).run().run();
                }
                return true;
            }
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                onClose();
                return true;
            }
            return super.keyPressed(event);
        }

        /**
         * floorMod wraps the index at both ends, so stepping -1 from index 0 of 6 items lands on
         * 5. Disabled items are skipped. After items.size() attempts with nothing enabled, the
         * index is back where it started.
         */
        private void moveSelection(int direction) {
            if (items.isEmpty()) return;
            for (int attempts = 0; attempts < items.size(); attempts++) {
                selected = Math.floorMod(selected + direction, items.size());
                if (items.get(selected).enabled()) return;
            }
        }
    }

    /**
     * Splits on underscores and spaces and skips the empty pieces left by repeated separators.
     * Only the first letter of each word is upper-cased, so "waxing_gibbous" becomes "Waxing
     * Gibbous".
     */
    public static String prettify(String value) {
        String[] parts = value.replace('_', ' ').split(" ");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return result.toString();
    }

    /**
     * Covers 1 through 10. A value of 0 yields an empty string, and any value outside 0 to 10,
     * such as 11, is returned as plain digits.
     */
    public static String romanize(int value) {
        String[] roman = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return value >= 0 && value < roman.length ? roman[value] : String.valueOf(value);
    }
}
