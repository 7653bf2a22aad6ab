/*
 * Tests video playback at three levels: VideoDecoder on the placeholder clips, and
 * VideoPlaybackController with its fallback across variants, pausing and hand-off from transition
 * to loop. It also checks the pause menu drawing that video. VideoVariant.preference and
 * VideoCoverLayout.cover are checked as plain functions. Pixel checks allow a small error per
 * channel, and waits poll until a timeout.
 */
package elnolio.p3rpm.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elnolio.p3rpm.P3RPauseMenu;
import elnolio.p3rpm.TestHost;
import elnolio.p3rpm.screen.P3PauseScreen;

import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class VideoTest {
    // The placeholders are flat colours: the transitions red, the loops amber.
    private static final int TRANSITION_RGB = 0xD01C3C;
    private static final int LOOP_RGB = 0xE0A020;
    private static final VideoVariant P720 = VideoVariant.VARIANTS.get(0);
    private static final VideoVariant P1080 = VideoVariant.VARIANTS.get(1);

    /**
     * A 720p-sized variant whose clips lie under menu/<id>/. The ids missing and broken are
     * expected to fail, before or during playback.
     */
    private static VideoVariant variant(String id) {
        return new VideoVariant(id, 1_280, 720, 1.0, 2.0,
                P3RPauseMenu.id("menu/" + id + "/transition.mp4"), P3RPauseMenu.id("menu/" + id + "/loop.mp4"));
    }

    /**
     * Each of the red, green and blue bytes must be within 6, and alpha is ignored. For example,
     * 0xD41A40 against 0xD01C3C differs by 4, 2 and 4, so it passes.
     */
    private static boolean near(int rgb, int expected) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((rgb >> shift & 0xFF) - (expected >> shift & 0xFF)) > 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs step and sleeps 5 ms until the condition holds, failing after 8 s. A condition that is
     * already true runs no step.
     */
    private static void await(BooleanSupplier condition, Runnable step) throws InterruptedException {
        long end = System.nanoTime() + 8_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out");
            step.run();
            Thread.sleep(5L);
        }
    }

    private static InputStream resource(String path) {
        return VideoTest.class.getResourceAsStream("/assets/p3r-pause-menu/menu/" + path);
    }

    @Test
    void decodesThePlaceholderInOrderAndALoopingDecoderPassesTheEnd() throws Exception {
        try (VideoDecoder decoder = new VideoDecoder(); VideoDecoder looping = new VideoDecoder()) {
            assertTrue(decoder.start(resource("720p/transition.mp4"), "test"));
            double last = -1.0;
            int frames = 0;
            // Runs until the decoder has finished and nothing is queued. poll gives null while no
            // frame is ready, so the loop sleeps briefly.
            while (!decoder.finished() || decoder.peek() != null) {
                assertFalse(decoder.failed());
                VideoFrame frame = decoder.poll();
                if (frame == null) {
                    Thread.sleep(2L);
                    continue;
                }
                assertEquals(1_280, frame.width);
                assertEquals(720, frame.height);
                // The centre pixel is row 360, column 640, at 4 bytes a pixel in R, G, B, A order:
                // (360 × 1 280 + 640) × 4 = 1 845 760.
                int centre = (360 * 1_280 + 640) * 4;
                int rgb = (frame.pixels[centre] & 0xFF) << 16 | (frame.pixels[centre + 1] & 0xFF) << 8 | frame.pixels[centre + 2] & 0xFF;
                assertTrue(near(rgb, TRANSITION_RGB), Integer.toHexString(rgb));
                // An alpha byte of 0xFF reads as -1 in a signed byte.
                assertEquals(-1, frame.pixels[centre + 3], "opaque");
                assertTrue(frame.pts > last);
                last = frame.pts;
                frames++;
                frame.close();
            }
            assertEquals(30, frames);
            assertEquals(1.0, decoder.durationSeconds(), 0.05);

            // With looping on, timestamps must keep rising past 2.5 s, so a restart continues the
            // clock rather than going back to 0. Only the first frame escapes the check.
            assertTrue(looping.start(resource("720p/loop.mp4"), "loop", true));
            double[] pts = {0.0};
            await(() -> pts[0] > 2.5, () -> {
                VideoFrame frame = looping.poll();
                if (frame != null) {
                    assertTrue(frame.pts > pts[0] || pts[0] == 0.0);
                    pts[0] = frame.pts;
                    frame.close();
                }
            });
            assertTrue(looping.isRunning());
        }
    }

    @Test
    void theControllerHandsOffToTheLoopPausesAndFallsBack() throws Exception {
        TestHost.start("{\"videoBackground\": false}");
        try (VideoPlaybackController controller = new VideoPlaybackController()) {
            // missing is passed over inside begin, so broken is current on return. Later updates
            // find broken failing and fall back to P720.
            assertTrue(controller.begin(List.of(variant("missing"), variant("broken"), P720, P1080)));
            assertEquals("broken", controller.variant().id());
            await(() -> controller.variant() == P720, controller::update);
            assertEquals(VideoBackgroundState.TRANSITION, controller.state());

            await(() -> controller.transitionTime() > 0.2, controller::update);
            // While paused, 200 ms and an update must not move the transition time.
            controller.setPaused(true);
            double pausedAt = controller.transitionTime();
            Thread.sleep(200L);
            controller.update();
            assertEquals(pausedAt, controller.transitionTime());
            assertTrue(controller.paused());
            controller.setPaused(false);

            await(() -> controller.state() == VideoBackgroundState.LOOP, controller::update);
            // Once in the loop, the transition reads as complete and the frames are 720p.
            assertEquals(1.0, controller.transitionProgress());
            assertEquals(1_280, controller.currentFrame().width);

            // With only missing, begin fails at once. With only broken, begin succeeds and the
            // failure comes later, during updates.
            assertFalse(controller.begin(List.of(variant("missing"))));
            assertEquals(VideoBackgroundState.FAILED, controller.state());
            assertTrue(controller.begin(List.of(variant("broken"))));
            await(() -> controller.state() == VideoBackgroundState.FAILED, controller::update);
        }
    }

    @Test
    void thePauseMenuDrawsTheVideoInPlaceOfTheGradientWhileFocusedAndStopsItOnClose() throws Exception {
        Main host = TestHost.start("{}");
        host.run("esc");
        // Unfocused, the video must not advance: after 800 ms the transition time is still 0 and
        // the corner shows the gradient.
        host.run("focus off");
        host.run("wait 800");
        P3PauseScreen menu = (P3PauseScreen) host.minecraft.gui.screen();
        assertEquals(0.0, menu.transitionTime());
        assertTrue(near(host.frame().image().getRGB(0, 0), 0x00D0FF), "the gradient, until a frame is shown");

        host.run("focus on");
        int[] rgb = new int[1];
        await(() -> near(rgb[0], LOOP_RGB), () -> rgb[0] = host.frame().image().getRGB(0, 0));
        assertEquals(1.0, menu.transitionProgress());
        assertTrue(near(host.frame().image().getRGB(1_919, 1_079), LOOP_RGB), "a cover fills the window");

        // A resize runs init again: the playback it replaces is closed too.
        host.run("resize 1280 720");
        // After the menu closes, no thread named P3Pause-Video- may remain alive.
        host.run("esc");
        assertFalse(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getName().startsWith("P3Pause-Video-")));
    }

    @Test
    void variantPreferenceFollowsTheQualityAndTheWindow() {
        // Worked cases: auto takes 720p first at 1 280×720 but 1080p at 1 366×768 and above. low
        // forces 720p, and " HIGH " is trimmed and read regardless of case. 720p and 1080p
        // override the window size, and an unknown or null quality gives 720p at 800×600.
        assertEquals(List.of(P720, P1080), VideoVariant.preference("auto", 1_280, 720));
        assertEquals(List.of(P1080, P720), VideoVariant.preference("auto", 1_366, 768));
        assertEquals(P1080, VideoVariant.preference("auto", 3_840, 2_160).getFirst());
        assertEquals(P720, VideoVariant.preference("low", 3_840, 2_160).getFirst());
        assertEquals(P1080, VideoVariant.preference(" HIGH ", 640, 360).getFirst());
        assertEquals(P720, VideoVariant.preference("720p", 1_920, 1_080).getFirst());
        assertEquals(P1080, VideoVariant.preference("1080p", 640, 360).getFirst());
        assertEquals(P720, VideoVariant.preference("4k", 800, 600).getFirst());
        assertEquals(P720, VideoVariant.preference(null, 800, 600).getFirst());
    }

    @Test
    void coverFillsTheViewportAtItsAnchors() {
        // 1 920×1 080 into 1 000×1 000: the scale is the larger of 1 000/1 920 and 1 000/1 080.
        // That makes the height 1 000 and the width 1 777.8, so x = (1 000 − 1 777.8) × 0.5 ≈
        // −388.9.
        VideoCoverLayout.Rect centred = VideoCoverLayout.cover(1_920, 1_080, 1_000, 1_000, 0.5, 0.5);
        assertEquals(1_000.0, centred.height(), 1e-9);
        assertEquals(1_000.0 * 16 / 9, centred.width(), 1e-9);
        assertEquals((1_000.0 - centred.width()) / 2, centred.x(), 1e-9);
        assertEquals(0.0, centred.y(), 1e-9);

        // Anchors clamp to 0..1: −3 puts the left edge at 0, 2 aligns the right edges at x ≈
        // −777.8, and NaN acts as 0.5.
        assertEquals(0.0, VideoCoverLayout.cover(1_920, 1_080, 1_000, 1_000, -3.0, 0.0).x(), 1e-9);
        assertEquals(1_000.0 - centred.width(), VideoCoverLayout.cover(1_920, 1_080, 1_000, 1_000, 2.0, 0.0).x(), 1e-9);
        assertEquals(centred.x(), VideoCoverLayout.cover(1_920, 1_080, 1_000, 1_000, Double.NaN, 0.5).x(), 1e-9);
        // For a portrait source, the width fills the viewport and the height overflows. An
        // infinite anchor is centred as NaN is, not clamped to 1.
        VideoCoverLayout.Rect top = VideoCoverLayout.cover(1_080, 1_920, 1_000, 1_000, 0.5, 0.0);
        assertEquals(0.0, top.y(), 1e-9);
        assertEquals((1_000.0 - top.height()) / 2, VideoCoverLayout.cover(1_080, 1_920, 1_000, 1_000, 0.5, Double.POSITIVE_INFINITY).y(), 1e-9);

        // A zero source width or a negative viewport size must throw.
        assertThrows(IllegalArgumentException.class, () -> VideoCoverLayout.cover(0, 1_080, 1_000, 1_000, 0.5, 0.5));
        assertThrows(IllegalArgumentException.class, () -> VideoCoverLayout.cover(1_920, 1_080, 1_000, -1, 0.5, 0.5));
    }
}
