/*
 * Base class for painted submenu screens that place everything on a fixed 480x270 canvas, mapped
 * onto the window with one uniform scale and a centring offset. beginCanvas pushes that transform
 * and endCanvas pops it; canvasMouseX/Y apply the inverse so mouse input lands in the same space.
 * extractBackground paints a full-window gradient and tint, then the shared chrome inside the
 * canvas. The protected draw helpers take canvas coordinates, so callers wrap them in
 * beginCanvas/endCanvas. Closing the screen shows the parent passed at construction.
 */
package elnolio.p3rpm.screen;

import elnolio.p3rpm.config.ModConfig;
import elnolio.p3rpm.render.PolygonRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Shared painted-screen primitives for submenus, all drawn on a fixed
 * 480x270 canvas that is scaled and centred in the window.
 */
public abstract class P3SubScreen extends Screen {
    protected static final float CANVAS_W = 480f;
    protected static final float CANVAS_H = 270f;

    protected static final int INK = 0xFF081447;
    protected static final int DEEP_BLUE = 0xE90A1C78;
    protected static final int PANEL_BLUE = 0xE3132E91;
    protected static final int CYAN = 0xFF51E9F6;
    protected static final int PALE_CYAN = 0xFFB9F6FF;
    protected static final int WHITE = 0xFFF8FBFF;
    protected static final int MUTED_WHITE = 0xFFAFC6DB;
    protected static final int RED = 0xFFE6203A;
    protected static final int DISABLED = 0xFF61749B;

    protected final Screen parent;

    protected P3SubScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    @Override
    public boolean isPauseScreen() {
        // Pauses only in singleplayer with a loaded world; with no world or on a multiplayer
        // server the game keeps running.
        return minecraft != null && minecraft.level != null && !minecraft.isMultiplayerServer();
    }

    /** ESC returns to the parent screen. */
    @Override
    public void onClose() {
        minecraft.setScreenAndShow(parent);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        P3PauseScreens.renderGradient(g, this.width, this.height);
        // Translucent tint drawn in window space over the gradient, before the canvas transform is
        // pushed.
        g.fill(0, 0, this.width, this.height, 0x34102070);
        // Starts a new layer so the canvas chrome is drawn over the window-wide backdrop.
        g.nextStratum();
        // beginCanvas pushes a matrix that only endCanvas pops, so the two must stay paired or
        // later drawing inherits the canvas scale.
        beginCanvas(g);
        renderChrome(g);
        endCanvas(g);
        g.nextStratum();
    }

    private void renderChrome(GuiGraphicsExtractor g) {
        // Decorative quads in canvas units; some corners lie outside the 0..480 by 0..270 canvas
        // on purpose.
        fillQuad(g, -26, 32, 196, 10, 222, 250, -38, 270, 0x2119DAF0);
        fillQuad(g, 318, -18, 510, 3, 468, 61, 300, 42, 0x4DFFFFFF);
        fillQuad(g, 356, 224, 502, 202, 502, 270, 332, 270, 0x3B50E6F5);

        // Large faint sheared title in the background, then the sheared title at the top left.
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(270, 205);
        pose.rotate((float) Math.toRadians(-5.0));
        pose.scale(4.2f, 4.2f);
        // JOML's constructor is column-major, so this matrix sets x' = x - 0.18y. Glyph bottoms
        // move left of their tops, which leans the text like italics. Because it is multiplied
        // last, the shear acts on glyph coordinates before the scale, rotation and translation.
        pose.mul(new Matrix3x2f(1, 0, -0.18f, 1, 0, 0));
        g.text(this.font, this.getTitle().getString(), 0, 0, 0x2DFFFFFF);
        pose.popMatrix();

        pose.pushMatrix();
        pose.translate(11, 13);
        pose.rotate((float) Math.toRadians(-4.0));
        pose.scale(2.35f, 2.35f);
        pose.mul(new Matrix3x2f(1, 0, -0.16f, 1, 0, 0));
        g.text(this.font, this.getTitle().getString(), 0, 0, WHITE);
        pose.popMatrix();

        g.fill(12, 37, 92, 39, RED);
        g.fill(92, 37, 145, 38, WHITE);
        g.text(this.font, "PAUSE  //  COMMAND", 14, 42, PALE_CYAN);
    }

    protected final void beginCanvas(GuiGraphicsExtractor g) {
        float scale = canvasScale();
        g.pose().pushMatrix();
        g.pose().translate(canvasOffsetX(), canvasOffsetY());
        g.pose().scale(scale, scale);
    }

    protected final void endCanvas(GuiGraphicsExtractor g) {
        g.pose().popMatrix();
    }

    protected final float canvasScale() {
        // The smaller ratio keeps the whole canvas visible. For example, a 960x600 window gives
        // min(2.0, 2.22) = 2, so the canvas fills 960x540 and canvasOffsetY is (600 - 540) / 2 =
        // 30.
        return Math.min(this.width / CANVAS_W, this.height / CANVAS_H);
    }

    protected final float canvasOffsetX() {
        return (this.width - CANVAS_W * canvasScale()) * 0.5f;
    }

    protected final float canvasOffsetY() {
        return (this.height - CANVAS_H * canvasScale()) * 0.5f;
    }

    protected final int canvasMouseX(double mouseX) {
        // Inverse of beginCanvas: in the 960x600 example, mouseY 30 maps to canvas row 0. Floor,
        // unlike an int cast, keeps points left of or above the canvas negative instead of
        // snapping them to 0.
        return (int) Math.floor((mouseX - canvasOffsetX()) / canvasScale());
    }

    protected final int canvasMouseY(double mouseY) {
        return (int) Math.floor((mouseY - canvasOffsetY()) / canvasScale());
    }

    protected final void drawContentPlane(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // The white plane has a sheared outline: its top edge starts 18 px in and its bottom-right
        // corner is pulled 12 px left. The second quad is a translucent cyan sliver along the
        // slanted left edge.
        fillQuad(g, x + 18, y, x + w, y, x + w - 12, y + h, x, y + h, WHITE);
        fillQuad(g, x + 10, y + 5, x + 18, y, x, y + h, x - 6, y + h - 8, 0x8054ECF7);
    }

    protected final void drawPlayerRail(GuiGraphicsExtractor g, int y) {
        LocalPlayer player = minecraft.player;
        // Without a player, for example when no world is loaded, the rail is skipped entirely.
        if (player == null) return;
        fillQuad(g, 48, y - 2, 226, y - 2, 220, y + 23, 40, y + 23, WHITE);
        g.fill(48, y - 2, 53, y + 23, RED);
        fillQuad(g, 4, y + 2, 54, y - 4, 50, y + 16, 0, y + 22, 0xF705070D);
        g.text(this.font, "LEADER", 6, y + 4, WHITE);
        // The name is fitted to 77 px, so starting at x=61 it ends by x=138, before the level text
        // at 146.
        g.text(this.font, this.fit(player.getName().getString(), 77), 61, y + 3, INK);
        g.text(this.font, "Lv " + player.experienceLevel, 146, y + 3, INK);
        g.text(this.font, Math.round(player.getHealth()) + "/" + Math.round(player.getMaxHealth()), 181, y + 3, 0xFF0B829B);
        // Fills a 61 px bar in proportion to health. For example, 10 of 20 gives 61 * 0.5 = 30.5,
        // which rounds to 31. The clamp keeps the bar inside its track when health exceeds max.
        int healthW = Math.round(61 * Mth.clamp(player.getHealth() / player.getMaxHealth(), 0.0f, 1.0f));
        g.fill(159, y + 16, 220, y + 18, 0xFFCCD7E2);
        g.fill(159, y + 16, 159 + healthW, y + 18, CYAN);
    }

    protected final void drawSectionLabel(GuiGraphicsExtractor g, String text, int x, int y) {
        g.fill(x, y + 10, x + 58, y + 12, RED);
        g.text(this.font, text, x, y, INK);
    }

    protected final void drawDataRow(GuiGraphicsExtractor g, int x, int y, int width, String label, String value,
                                     boolean selected) {
        if (selected) {
            // A selected row becomes a white slanted quad with a red left edge; otherwise it is a
            // flat translucent band.
            fillQuad(g, x + 3, y, x + width, y, x + width - 5, y + 17, x, y + 17, WHITE);
            g.fill(x, y, x + 3, y + 17, RED);
        } else {
            g.fill(x + 3, y, x + width - 5, y + 17, 0xB510226D);
        }
        g.fill(x + 7, y + 3, x + 72, y + 6, selected ? 0xFF122C88 : 0xFF1D48A7);
        g.text(this.font, label, x + 8, y + 7, selected ? INK : PALE_CYAN);
        int valueColor = selected ? INK : WHITE;
        // The value starts at x+82 and is fitted to width-89, so it stops 7 px before the row's
        // right end.
        g.text(this.font, this.fit(value, width - 89), x + 82, y + 5, valueColor);
    }

    protected final void drawMenuChoice(GuiGraphicsExtractor g, int x, int y, int width, String label, boolean selected,
                                        boolean enabled) {
        // The highlight needs both flags, so a selected but disabled choice draws like any other
        // disabled entry.
        if (selected && enabled) {
            fillQuad(g, x + 7, y, x + width, y - 2, x + width - 5, y + 17, x, y + 18, WHITE);
            g.fill(x + width - 2, y - 2, x + width + 1, y + 17, RED);
            g.text(this.font, label, x + 13, y + 4, INK);
        } else {
            g.text(this.font, label, x + 13, y + 4, enabled ? CYAN : DISABLED);
        }
    }

    protected final void drawFooter(GuiGraphicsExtractor g, String prompt) {
        String controls = "ENTER  Confirm     ESC  Back";
        String fittedPrompt = this.fit(prompt, 252);
        // Prompt and controls are right-aligned to canvas x=468, and the prompt is capped at 252
        // px.
        int promptX = 468 - this.font.width(fittedPrompt);
        int controlsX = 468 - this.font.width(controls);
        // The red rule starts 5 px left of the prompt but never left of x=8, and runs to x=472.
        g.fill(Math.max(8, promptX - 5), 243, 472, 245, RED);
        g.text(this.font, fittedPrompt, promptX, 230, WHITE);
        g.text(this.font, controls, controlsX, 248, PALE_CYAN);
    }

    /** Footer without the confirm hint, for read-only views. */
    protected final void drawReadOnlyFooter(GuiGraphicsExtractor g, String prompt) {
        String controls = "ESC  Back";
        String fittedPrompt = this.fit(prompt, 252);
        int promptX = 468 - this.font.width(fittedPrompt);
        g.fill(Math.max(8, promptX - 5), 243, 472, 245, RED);
        g.text(this.font, fittedPrompt, promptX, 230, WHITE);
        g.text(this.font, controls, 468 - this.font.width(controls), 248, PALE_CYAN);
    }

    protected final void drawScaledText(GuiGraphicsExtractor g, String text, float x, float y, float scale, int color) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(scale, scale);
        g.text(this.font, text, 0, 0, color);
        pose.popMatrix();
    }

    protected final String fit(String value, int maxWidth) {
        // Text that already fits is returned unchanged. Otherwise trailing characters are dropped
        // one by one until prefix plus "..." fits. If nothing fits, "..." alone is returned, even
        // if it is still wider than maxWidth.
        if (this.font.width(value) <= maxWidth) return value;
        String ellipsis = "...";
        int end = value.length();
        while (end > 0 && this.font.width(value.substring(0, end) + ellipsis) > maxWidth) end--;
        return value.substring(0, end) + ellipsis;
    }

    protected static void fillQuad(GuiGraphicsExtractor g, float x0, float y0, float x1, float y1,
                                   float x2, float y2, float x3, float y3, int color) {
        // Splits the quad along the 0-2 diagonal into two triangles. This covers it exactly when
        // the vertices run in order around a convex outline.
        PolygonRenderer.fillPolygon(g, new float[]{x0, x1, x2}, new float[]{y0, y1, y2}, color);
        PolygonRenderer.fillPolygon(g, new float[]{x0, x2, x3}, new float[]{y0, y2, y3}, color);
    }

    protected void drawRow(GuiGraphicsExtractor g, int x, int y, String label, String value) {
        g.text(this.font, label, x, y, PALE_CYAN);
        // The value column sits a fixed 130 px right of the label and is not fitted, so a longer
        // label overlaps the value.
        g.text(this.font, value, x + 130, y, WHITE);
    }

    protected static float safeOpacity() {
        // Clamps the configured opacity into 0..1, whatever value the config holds.
        return Mth.clamp(ModConfig.INSTANCE.backgroundOpacity, 0.0f, 1.0f);
    }
}
