package elnolio.p3rpm.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * CPU scanline fill of flat triangles using GUI fill quads: one horizontal {@code fill} per
 * covered pixel row.
 */
public final class PolygonRenderer {

    private PolygonRenderer() {
    }

    /**
     * Fill the triangle ({@code xs[i], ys[i]} i=0..2, GUI coordinates) with a flat ARGB color.
     * Each pixel row whose centre line crosses the triangle becomes one unit-height {@code fill}
     * quad between the two edge crossings at the row centre, rounded to whole pixels.
     */
    public static void fillPolygon(GuiGraphicsExtractor g, float[] xs, float[] ys, int argb) {
        float minY = Math.min(ys[0], Math.min(ys[1], ys[2]));
        float maxY = Math.max(ys[0], Math.max(ys[1], ys[2]));
        // Only rows whose centre y + 0.5 lies within the triangle's span are filled. For a span of
        // 2.3 to 5.7, rows 2 to 5 are filled.
        int y0 = (int) Math.ceil(minY - 0.5f);
        int y1 = (int) Math.floor(maxY - 0.5f);
        for (int y = y0; y <= y1; y++) {
            float yc = y + 0.5f;
            float lo = Float.MAX_VALUE;
            float hi = -Float.MAX_VALUE;
            for (int i = 0; i < 3; i++) {
                int j = (i + 1) % 3;
                float ya = ys[i];
                float yb = ys[j];
                if (ya == yb) {
                    continue; // horizontal edge — spans covered by the two slanted edges
                }
                // Half-open edge: the start vertex is included, the end vertex is not.
                float t = (yc - ya) / (yb - ya);
                // A vertex lying exactly on a row centre is counted once, by the edge that starts
                // there. This keeps the crossing from being counted twice.
                if (t < 0f || t >= 1f) {
                    continue;
                }
                float x = xs[i] + t * (xs[j] - xs[i]);
                lo = Math.min(lo, x);
                hi = Math.max(hi, x);
            }
            // Rows where both crossings coincide, such as at a vertex, produce no quad.
            if (hi > lo) {
                // Rows are one unit tall in the active pose. From MenuRenderer that unit is one
                // design unit, not one screen pixel.
                g.fill(Math.round(lo), y, Math.round(hi), y + 1, argb);
            }
        }
    }
}
