/*
 * Computes where to draw a video frame so it covers the whole viewport without distortion. It uses
 * the larger of the two axis scale factors, and the 0..1 anchors choose which part of the
 * overflowing image is cropped away. It only does geometry and draws nothing.
 */
package elnolio.p3rpm.video;

/**
 * Cover-fit geometry: scale the source so it fills the viewport on both axes,
 * then position the oversized rect by requested 0..1 anchors.
 */
public final class VideoCoverLayout {
    private VideoCoverLayout() {}

    /** Viewport-local destination rectangle. */
    public record Rect(double x, double y, double width, double height) {}

    public static Rect cover(int sourceWidth, int sourceHeight,
                             int viewportWidth, int viewportHeight,
                             double anchorX, double anchorY) {
        if (sourceWidth <= 0 || sourceHeight <= 0 || viewportWidth <= 0 || viewportHeight <= 0) {
            throw new IllegalArgumentException("Video and viewport dimensions must be positive");
        }

        // For example, a 1920x1080 source in an 800x800 viewport has scales 0.417 and 0.741;
        // taking 0.741 gives a 1422x800 rect.
        double scale = Math.max(
                viewportWidth / (double) sourceWidth,
                viewportHeight / (double) sourceHeight);
        double width = sourceWidth * scale;
        double height = sourceHeight * scale;
        double ax = clamp01(anchorX);
        double ay = clamp01(anchorY);
        // Since the rect is at least viewport-sized, x and y are zero or negative. Anchor 0 aligns
        // the left/top edges and 1 the right/bottom; in the example, 0.5 gives x = (800 - 1422) *
        // 0.5 ≈ -311.
        return new Rect((viewportWidth - width) * ax, (viewportHeight - height) * ay, width, height);
    }

    private static double clamp01(double value) {
        if (!Double.isFinite(value)) {
            // A NaN or infinite anchor falls back to centring.
            return 0.5;
        }
        return Math.max(0.0, Math.min(1.0, value));
    }
}
