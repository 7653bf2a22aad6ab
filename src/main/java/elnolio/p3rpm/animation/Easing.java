package elnolio.p3rpm.animation;

/** Easing curves for {@link AnimatedFloat}. */
public final class Easing {
    private Easing() {}

    /**
     * Quartic ease-out over 0..1: 0 at 0 and 1 at 1, with a steep start and a flat end. For
     * example, 0.5 gives 1 - 0.5^4 = 0.9375.
     */
    public static float sharpOut(float t) {
        float rest = 1.0F - t;
        return 1.0F - rest * rest * rest * rest;
    }
}
