package elnolio.p3rpm.render;

import elnolio.p3rpm.menu.MenuEntry;
import elnolio.p3rpm.menu.MenuLayout;
import elnolio.p3rpm.menu.SelectionState;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Draws the nine menu labels from pure parameters (see {@link MenuLayout}), then the red+white
 * two-tone highlight of the selected row. Proportions are fixed; the layout box is scaled
 * uniformly and centred on the screen. Pure GUI-fill renderer: the red and white layers are
 * triangles filled on the CPU by {@link PolygonRenderer}, and each over-drawn label copy is
 * clipped to its triangle's screen bounds with a scissor.
 */
public final class MenuRenderer {

    private final float unitScale;
    private final float fontScale;
    private final Font font;

    public MenuRenderer(Font font, int guiWidth, int guiHeight) {
        this.font = font;
        // Fit the design into the actual GUI without stretching it; the box is centred.
        float byHeight = guiHeight / 480.00003f;
        float byWidth = guiWidth / 525.0f;
        this.unitScale = Math.min(byHeight, byWidth);
        // Scale the font's line height up to 24 design units.
        this.fontScale = 24f / font.lineHeight;
    }

    /** Uniform design→GUI scale (GUI px per design unit). */
    public float unitScale() {
        return unitScale;
    }

    /** GUI-pixel X of the design's left edge for this GUI width (the box is centred). */
    public float originX(int guiWidth) {
        // The box is 150 wide. With GUI width 480 and unitScale 0.5625 this gives about 197.8.
        return (guiWidth - MenuLayout.CONTAINER_W * unitScale) * 0.5f;
    }

    /** GUI-pixel Y of the design's top edge for this GUI height (the box is centred). */
    public float originY(int guiHeight) {
        return (guiHeight - MenuLayout.CONTAINER_H * unitScale) * 0.5f;
    }

    /** Condensed width of one label in design units. */
    private float textW(String label) {
        return font.width(label) * fontScale * CONDENSE;
    }

    private float textH() {
        return font.lineHeight * fontScale;
    }

    /**
     * Draw all rows in stacking order: the idle rows first, then rows 0 and 6 (unless selected),
     * then the selected row with its red+white graphic last so it lands on top.
     */
    public void render(GuiGraphicsExtractor g, SelectionState selection, long nowNanos) {
        List<MenuEntry> entries = selection.entries();
        List<MenuLayout.Style> styles = MenuLayout.styles();
        float ox = originX(g.guiWidth());
        float oy = originY(g.guiHeight());
        int sel = selection.selectedIndex();

        // 1) Idle rows first: row 8 (unless selected), then rows 0–7 except 0, 6 and the selected
        // one.
        if (sel != 8) drawLabel(g, entries.get(8), styles.get(8), selection.progressOf(8), ox, oy);
        for (int i = 0; i < 8; i++) {
            // Rows 0 and 6 are skipped here so they are drawn later, above the other idle rows.
            if (i == 0 || i == 6 || i == sel) continue;
            drawLabel(g, entries.get(i), styles.get(i), selection.progressOf(i), ox, oy);
        }
        // 2) Rows 0 and 6 above the other idle rows.
        if (sel != 0) drawLabel(g, entries.get(0), styles.get(0), selection.progressOf(0), ox, oy);
        if (sel != 6) drawLabel(g, entries.get(6), styles.get(6), selection.progressOf(6), ox, oy);
        // 3) The selected row and its red+white graphic, last so it lands on top.
        drawSelectedRow(g, entries.get(sel), styles.get(sel), selection.progressOf(sel), ox, oy);
    }

    /**
     * Draw a label at its screen position/rotation/color. The label pivots about its centre, is
     * scaled by {@code 1 + 0.3·progress}, rotated by the style's angle and offset by the style's
     * translation interpolated between idle and selected. Its color fades from the style color to
     * black as the selection progresses.
     */
    private void drawLabel(GuiGraphicsExtractor g, MenuEntry e, MenuLayout.Style style,
                           float sel, float ox, float oy) {
        String label = e.label.getString();
        float w = textW(label);
        float h = textH();
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        // Transform order matters: row origin, then design scale, then centre pivot, then progress
        // scale, then rotation, then offset. The offset is applied after rotation, so it moves
        // along the rotated axes. hoverDistance reproduces this order and must be kept in step
        // with it.
        pose.translate(ox, oy + rowY(e) * unitScale);
        pose.scale(unitScale, unitScale);
        // Pivot at the text centre.
        pose.translate(w / 2f, h / 2f);
        float s = lerp(1.0f, MenuLayout.SELECT_SCALE, sel);
        pose.scale(s, s);
        pose.rotate(rad(style.rotDeg()));
        pose.translate(lerp(style.tx(), style.selTx(), sel), lerp(style.ty(), style.selTy(), sel));
        // Alpha is interpolated too. At progress 1 the label is opaque black whatever the style's
        // alpha.
        drawTextCentered(g, label, mix(style.color(), MenuLayout.TEXT_BLACK, sel), w, h);
        pose.popMatrix();
    }

    /**
     * The selected row: its ordinary label ({@link #drawLabel}), then the red triangle with a
     * label copy clipped to its bounds, then the white triangle with a label copy clipped to its
     * bounds.
     */
    private void drawSelectedRow(GuiGraphicsExtractor g, MenuEntry e, MenuLayout.Style style,
                                 float sel, float ox, float oy) {
        MenuLayout.Graphic gr = style.graphic();
        drawLabel(g, e, style, sel, ox, oy);

        // Red triangle + over-drawn label copy, clipped to the triangle's screen bounds.
        int[] redClip = triScreenBounds(g, e, gr.redTx(), gr.redTy(), gr.boxSize(), gr.redPct(), ox, oy);
        g.enableScissor(redClip[0], redClip[1], redClip[2], redClip[3]);
        fillTriangleLayer(g, e, gr.redTx(), gr.redTy(), gr.boxSize(), gr.redPct(), MenuLayout.TRI_RED, ox, oy);
        drawRedCopy(g, e, style, gr, true, ox, oy);
        // Disabled before the white layer, so the white layer's clip replaces the red one instead
        // of combining with it.
        g.disableScissor();

        // White triangle + over-drawn label copy, clipped to the triangle's screen bounds.
        int[] whiteClip = triScreenBounds(g, e, gr.whiteTx(), gr.whiteTy(), gr.boxSize(), gr.whitePct(), ox, oy);
        g.enableScissor(whiteClip[0], whiteClip[1], whiteClip[2], whiteClip[3]);
        fillTriangleLayer(g, e, gr.whiteTx(), gr.whiteTy(), gr.boxSize(), gr.whitePct(), MenuLayout.TRI_WHITE, ox, oy);
        drawRedCopy(g, e, style, gr, false, ox, oy);
        g.disableScissor();
    }

    /** One flat fill triangle of a graphic piece, in the row's design space. */
    private void fillTriangleLayer(GuiGraphicsExtractor g, MenuEntry e,
                                   float tx, float ty, float boxSize, float[] pct, int argb, float ox, float oy) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        // This must use the same chain as triScreenBounds, or the scissor box will not match the
        // filled triangle.
        pose.translate(ox, oy + rowY(e) * unitScale);
        pose.scale(unitScale, unitScale);
        pose.translate(tx, ty);
        float[] pts = triPoints(boxSize, pct);
        PolygonRenderer.fillPolygon(g, xs(pts), ys(pts), argb);
        pose.popMatrix();
    }

    /**
     * Over-drawn red label copy for one triangle layer: offset by that layer's translation, scaled
     * by 1.3, rotated by the style's angle about the text centre and shifted by the copy's own
     * offset.
     */
    private void drawRedCopy(GuiGraphicsExtractor g, MenuEntry e, MenuLayout.Style style,
                             MenuLayout.Graphic gr, boolean redLayer, float ox, float oy) {
        String label = e.label.getString();
        float w = textW(label);
        float h = textH();
        // redLayer selects the red layer's offsets. Otherwise the white layer's offsets and the ch1
        // offsets are used.
        float layerTx = redLayer ? gr.redTx() : gr.whiteTx();
        float layerTy = redLayer ? gr.redTy() : gr.whiteTy();
        // Per-copy offset applied after the rotation.
        float chx = redLayer ? gr.chTx() : gr.ch1Tx();
        float chy = redLayer ? gr.chTy() : gr.ch1Ty();

        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(ox, oy + rowY(e) * unitScale); // row origin in GUI space
        pose.scale(unitScale, unitScale);             // design units → GUI px
        pose.translate(layerTx + w / 2f, layerTy + h / 2f); // layer offset, pivot at text centre
        pose.scale(MenuLayout.SELECT_SCALE, MenuLayout.SELECT_SCALE); // full selected scale
        pose.rotate(rad(style.rotDeg()));              // rotate about the centre
        pose.translate(chx, chy);
        // The copy is always at the full 1.3 scale and a fixed colour, whatever the row's
        // progress.
        drawTextCentered(g, label, MenuLayout.TEXT_RED, w, h);
        pose.popMatrix();
    }

    /**
     * Shared glyph chain: move the origin so the text is centred, apply the condensed faux-italic
     * glyph space, and draw the text at that origin.
     */
    private void drawTextCentered(GuiGraphicsExtractor g, String label, int color, float w, float h) {
        Matrix3x2fStack pose = g.pose();
        // The pivot was placed at (w/2, h/2) earlier, so this puts the text's top-left corner back
        // where it would be unrotated.
        pose.translate(-w / 2f, -h / 2f);
        glyphSpace(pose);
        g.text(font, label, 0, 0, color);
    }

    /**
     * Condensed faux-italic glyph space: scale by (fontScale·0.78, fontScale) then the shear
     * x' = x + (−0.18)·y.
     */
    private static final float CONDENSE = 0.78f;
    private static final float ITALIC_SHEAR = -0.18f;

    private void glyphSpace(Matrix3x2fStack pose) {
        pose.scale(fontScale * CONDENSE, fontScale);
        // JOML's argument order is m00, m01, m10, m11, m20, m21, so only x gains −0.18·y. In
        // y-down GUI space the lower part of each glyph moves left, and the text leans right.
        pose.mul(new Matrix3x2f(1f, 0f, ITALIC_SHEAR, 1f, 0f, 0f)); // x' = x + shear*y
    }

    /**
     * Screen-space bounding box of a graphic triangle for its scissor, clamped to the GUI:
     * {minX, minY, maxX, maxY}.
     */
    private int[] triScreenBounds(GuiGraphicsExtractor g, MenuEntry e,
                                  float tx, float ty, float boxSize, float[] pct, float ox, float oy) {
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(ox, oy + rowY(e) * unitScale);
        pose.scale(unitScale, unitScale);
        pose.translate(tx, ty);
        float[] pts = triPoints(boxSize, pct);
        Vector2f v = new Vector2f();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            // Only the three corners are transformed. Under an affine transform they bound the
            // whole triangle.
            pose.transformPosition(pts[i * 2], pts[i * 2 + 1], v);
            minX = Math.min(minX, v.x);
            maxX = Math.max(maxX, v.x);
            minY = Math.min(minY, v.y);
            maxY = Math.max(maxY, v.y);
        }
        pose.popMatrix();
        // Floor and ceil widen the box to cover partly touched pixels. The result is then clamped
        // to the GUI.
        return new int[]{Math.max(0, (int) Math.floor(minX)), Math.max(0, (int) Math.floor(minY)),
                Math.min(g.guiWidth(), (int) Math.ceil(maxX)), Math.min(g.guiHeight(), (int) Math.ceil(maxY))};
    }

    /** Percent-scaled x0,y0,x1,y1,x2,y2 of a triangle inside a box of the given size. */
    private static float[] triPoints(float boxSize, float[] pct) {
        // pct values are percentages of boxSize. For example, pct 50 with boxSize 40 gives 20
        // design units.
        return new float[]{
                pct[0] * boxSize / 100f, pct[1] * boxSize / 100f,
                pct[2] * boxSize / 100f, pct[3] * boxSize / 100f,
                pct[4] * boxSize / 100f, pct[5] * boxSize / 100f,
        };
    }

    private static float[] xs(float[] tri) {
        return new float[]{tri[0], tri[2], tri[4]};
    }

    private static float[] ys(float[] tri) {
        return new float[]{tri[1], tri[3], tri[5]};
    }

    private static float rad(float deg) {
        return (float) Math.toRadians(deg);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Linear color mix, t in [0,1] (a = startColor, b = endColor). */
    private static int mix(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int aa = (a >>> 24) & 0xFF, ar = (a >>> 16) & 0xFF, ag = (a >>> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24) & 0xFF, br = (b >>> 16) & 0xFF, bg = (b >>> 8) & 0xFF, bb = b & 0xFF;
        // Alpha, red, green and blue are interpolated in order. For example,
        // mix(0xFFFFFFFF, 0xFF000000, 0.5) gives 0xFF7F7F7F.
        int alpha = (int) (aa + (ba - aa) * t);
        int red = (int) (ar + (br - ar) * t);
        int green = (int) (ag + (bg - ag) * t);
        int blue = (int) (ab + (bb - ab) * t);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /** Vertical slot of a row within the 200-unit box, 22 units apart. */
    private static float rowY(MenuEntry e) {
        // Nine slots 22 units apart. Any id not listed shares slot 0 with "skill".
        return switch (e.id) {
            case "skill" -> 0f;
            case "item" -> 22f;
            case "equip" -> 44f;
            case "persona" -> 66f;
            case "stats" -> 88f;
            case "quest" -> 110f;
            case "social" -> 132f;
            case "calendar" -> 154f;
            case "system" -> 176f;
            default -> 0f;
        };
    }

    /**
     * Pointer distance (in GUI px) to a row's label centre for hover/click hit-testing, or
     * {@code -1} when the pointer is outside the row's rough bounds. {@code style} is the row's
     * {@link MenuLayout.Style} and {@code selProgress} its selection progress (0→1), so the bounds
     * follow the label's scale, rotation and offset.
     */
    public double hoverDistance(MenuEntry e, MenuLayout.Style style, float selProgress,
                                double mouseX, double mouseY, int guiWidth, int guiHeight) {
        String label = e.label.getString();
        float w = textW(label);
        float h = textH();
        float s = lerp(1f, MenuLayout.SELECT_SCALE, selProgress);
        float tx = lerp(style.tx(), style.selTx(), selProgress);
        float ty = lerp(style.ty(), style.selTy(), selProgress);
        double r = rad(style.rotDeg());
        // Rotated, scaled offset of the label centre from its pivot.
        double rx = s * (Math.cos(r) * tx - Math.sin(r) * ty);
        double ry = s * (Math.sin(r) * tx + Math.cos(r) * ty);
        double cx = originX(guiWidth) + unitScale * (w / 2f + rx);
        double cy = originY(guiHeight) + rowY(e) * unitScale + unitScale * (h / 2f + ry);
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.hypot(dx, dy);
        // Scaled half-diagonal plus ~6 design units of grace around the glyphs.
        double radius = 0.5 * Math.hypot(w, h) * s * unitScale + 6.0 * unitScale;
        return dist <= radius ? dist : -1.0;
    }

}
