/*
 * Holds one float that eases from a start value to a target over a time span, timed by nanosecond
 * timestamps the caller passes in. set() starts a transition, update() advances it and stores the
 * value that current() returns, and snap() jumps straight to a target without animating.
 */
package elnolio.p3rpm.animation;

/**
 * Smooth float interpolation that always moves toward the newest target. Retargeting restarts
 * from the current value.
 */
public final class AnimatedFloat {
    private float value;
    private float from;
    private float to;
    private long startNanos;
    private long durationNanos;
    private boolean animating;

    public AnimatedFloat(float initial) {
        this.value = initial;
        this.from = initial;
        this.to = initial;
    }

    public float current() {
        return value;
    }

    public void set(float target, long nowNanos, long durationMs) {
        // Returns early when the target is unchanged and nothing is running, so calling set()
        // every frame with the same target does not keep resetting the start time.
        if (Math.abs(target - to) < 0.00001F && !animating) {
            return;
        }
        this.from = value;
        this.to = target;
        this.startNanos = nowNanos;
        // Converts milliseconds to nanoseconds; the 1 ns floor keeps a zero duration from dividing
        // by zero in update().
        this.durationNanos = Math.max(1L, durationMs * 1_000_000L);
        this.animating = true;
    }

    public void snap(float target) {
        value = from = to = target;
        animating = false;
    }

    public float update(long nowNanos) {
        if (!animating) {
            return value;
        }
        // Example: 150 ms into a 300 ms transition gives t = 0.5 before easing; a timestamp past
        // the end finishes on the exact target.
        float t = (nowNanos - startNanos) / (float) durationNanos;
        if (t >= 1.0F) {
            animating = false;
            value = to;
            return value;
        }
        value = from + (to - from) * Easing.sharpOut(t);
        return value;
    }

    public boolean isAnimating() {
        return animating;
    }
}
