package elnolio.p3rpm.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * P3-style background: the upper ~30% of the screen is a vertical gradient from cyan at the top
 * down to blue at the split line, and everything below the split is solid blue.
 *
 * <p>Pure GUI-fill renderer; no custom shaders. The gradient is drawn as thin
 * {@code fillGradient} bands. {@code opacity} fades the whole layer for the open transition.
 */
public final class BackgroundRenderer {

    /**
     * Alpha bits are ignored; render() replaces them with the alpha from opacity.
     */
    public static final int BOTTOM_BLUE = 0xFF0308BE; // saturated blue below the split
    public static final int TOP_CYAN = 0xFF00D0FF;    // bright cyan at the very top

    private BackgroundRenderer() {
    }

    /**
     * Render the background for the current GUI size with the given opacity (0..1).
     */
    public static void render(GuiGraphicsExtractor g, int width, int height, float opacity) {
        // Opacity 1 gives 255 << 24, which is 0xFF000000. Any opacity below 1/255 truncates to 0,
        // and then nothing is drawn.
        int alpha = (int) (opacity * 255f) << 24;
        if (alpha == 0) {
            return;
        }
        // For height 240 the split is 72, so the gradient covers rows 0–71 and solid blue covers
        // the rest.
        int splitY = (int) (height * 0.3f);

        // Solid blue below the split.
        g.fill(0, splitY, width, height, alpha | (BOTTOM_BLUE & 0x00FFFFFF));

        // Gradient bands from cyan at the top to blue at the split.
        int bands = 16;
        // With splitY 72 each band is 4.5 units, truncated per edge. Band 0 is 0–4 and band 1 is
        // 4–9, so bands meet with no gap.
        for (int i = 0; i < bands; i++) {
            float t0 = (float) i / bands;
            float t1 = (float) (i + 1) / bands;
            int y0 = (int) (splitY * t0);
            int y1 = (int) (splitY * t1);
            // 1 − t runs from 1 at the top (cyan) down to 0 at the split (blue).
            int c0 = lerpColor(BOTTOM_BLUE, TOP_CYAN, 1f - t0);
            int c1 = lerpColor(BOTTOM_BLUE, TOP_CYAN, 1f - t1);
            // Keeps each band at least one unit tall when splitY is under 16 and y0 == y1.
            g.fillGradient(0, y0, width, Math.max(y1, y0 + 1), (alpha | (c0 & 0x00FFFFFF)), (alpha | (c1 & 0x00FFFFFF)));
        }
    }

    private static int lerpColor(int a, int b, float t) {
        // Clamped so the channels stay in 0..255. Alpha is dropped, so callers must OR their own
        // alpha in.
        t = Math.max(0, Math.min(1, t));
        int ar = (a >>> 16) & 0xFF, ag = (a >>> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >>> 16) & 0xFF, bg = (b >>> 8) & 0xFF, bb = b & 0xFF;
        int r = (int) (ar + (br - ar) * t), gg = (int) (ag + (bg - ag) * t), bl = (int) (ab + (bb - ab) * t);
        return (r << 16) | (gg << 8) | bl;
    }

}
