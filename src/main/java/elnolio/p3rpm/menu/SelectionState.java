/*
 * Tracks which entry is selected and gives each entry an AnimatedFloat that moves toward 1 for the
 * selected entry and toward 0 for the rest. select() wraps the index, retargets every animation
 * with the same timestamp and duration, and records when the change happened. update() must then
 * be called with advancing timestamps for the progressOf() values to move.
 */
package elnolio.p3rpm.menu;

import elnolio.p3rpm.animation.AnimatedFloat;

import java.util.List;

/** Selection index plus per-item selection progress animated toward the newest target. */
public final class SelectionState {
    private final List<MenuEntry> entries;
    private int selectedIndex;
    private final AnimatedFloat[] progress;
    private long lastChangeNanos;

    public SelectionState(List<MenuEntry> entries) {
        this.entries = entries;
        this.progress = new AnimatedFloat[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            // Entry 0 starts fully selected, matching selectedIndex's default of 0, with no
            // animation running.
            progress[i] = new AnimatedFloat(i == 0 ? 1.0F : 0.0F);
        }
    }

    public List<MenuEntry> entries() {
        return entries;
    }

    public MenuEntry selected() {
        return entries.get(selectedIndex);
    }

    public int selectedIndex() {
        return selectedIndex;
    }

    public float progressOf(int index) {
        return progress[index].current();
    }

    public void select(int index, long nowNanos, long durationMs) {
        // floorMod wraps out-of-range indices: with nine entries, 9 becomes 0 and -1 becomes 8. An
        // empty entry list makes it throw.
        index = Math.floorMod(index, entries.size());
        // Choosing the entry that is already selected changes neither the animations nor
        // lastChangeNanos.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        lastChangeNanos = nowNanos;

        for (int i = 0; i < progress.length; i++) {
            progress[i].set(i == index ? 1.0F : 0.0F, nowNanos, durationMs);
        }
    }

    public void moveDown(long nowNanos, long durationMs) {
        select(selectedIndex + 1, nowNanos, durationMs);
    }

    public void moveUp(long nowNanos, long durationMs) {
        // Adding the size keeps the argument non-negative; from index 0 with nine entries it
        // passes 8, the last entry.
        select(selectedIndex - 1 + entries.size(), nowNanos, durationMs);
    }

    public void update(long nowNanos) {
        for (AnimatedFloat p : progress) {
            p.update(nowNanos);
        }
    }

    public long lastChangeNanos() {
        return lastChangeNanos;
    }
}
