/*
 * Drives SelectionState and AnimatedFloat with explicit timestamps, so no clock is read. Times are
 * nanoseconds, with MS being one millisecond, and the last argument of each move or set is a
 * duration in milliseconds.
 */
package elnolio.p3rpm.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elnolio.p3rpm.animation.AnimatedFloat;

import org.junit.jupiter.api.Test;

class MenuAnimationTest {
    private static final long MS = 1_000_000L;

    @Test
    void selectionWrapsBothWays() {
        SelectionState selection = new SelectionState(MenuLayout.createEntries());

        // Moving up from row 0 wraps to the last of the nine entries.
        selection.moveUp(0L, 100L);
        assertEquals(8, selection.selectedIndex());
        assertEquals("system", selection.selected().id);

        selection.moveDown(10 * MS, 100L);
        assertEquals(0, selection.selectedIndex());
    }

    @Test
    void everyRowIsRetargetedFromWhereItStands() {
        SelectionState selection = new SelectionState(MenuLayout.createEntries());
        selection.select(1, 0L, 100L);
        selection.update(50 * MS);
        float risen = selection.progressOf(1);
        assertTrue(risen > 0.0F && risen < 1.0F);

        // Row 1 is retargeted at 50 ms and starts back from its current value, so it reads the
        // same at that instant. By 150 ms, 100 ms later, only row 2 is raised.
        selection.select(2, 50 * MS, 100L);
        selection.update(50 * MS);
        assertEquals(risen, selection.progressOf(1), 1e-6F);

        selection.update(150 * MS);
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 2 ? 1.0F : 0.0F, selection.progressOf(i), "row " + i);
        }
    }

    @Test
    void animatedFloatEasesOutReachesItsTargetAndRestartsFromTheCurrentValue() {
        AnimatedFloat value = new AnimatedFloat(0.0F);
        value.set(1.0F, 0L, 100L);

        float half = value.update(50 * MS);
        assertTrue(half > 0.5F && half < 1.0F, "a steep start passes half way by half time: " + half);

        // Reversing mid-way starts from the current value, so the value does not jump.
        value.set(0.0F, 50 * MS, 100L);
        assertEquals(half, value.update(50 * MS), 1e-6F);
        assertEquals(0.0F, value.update(150 * MS));
        assertFalse(value.isAnimating());
    }
}
