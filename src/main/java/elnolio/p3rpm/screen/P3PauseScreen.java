/*
 * Shows a pause menu whose entries slide and animate over a video background, or over a gradient
 * when no video can play. init builds the selection state and renderer for the current size,
 * restarts the slide-in open animation and tries to start the video. tick, extractBackground and
 * extractRenderState each advance their state with System.nanoTime. Keys and the mouse move the
 * selection or confirm it, which runs the selected entry's action. onClose and removed both stop
 * the video and release the video renderer.
 */
package elnolio.p3rpm.screen;

import elnolio.p3rpm.P3RPauseMenu;
import elnolio.p3rpm.animation.AnimatedFloat;
import elnolio.p3rpm.config.ModConfig;
import elnolio.p3rpm.menu.MenuContext;
import elnolio.p3rpm.menu.MenuEntry;
import elnolio.p3rpm.menu.MenuLayout;
import elnolio.p3rpm.menu.SelectionState;
import elnolio.p3rpm.render.MenuRenderer;
import elnolio.p3rpm.render.VideoBackgroundRenderer;
import elnolio.p3rpm.video.VideoBackgroundState;
import elnolio.p3rpm.video.VideoFrame;
import elnolio.p3rpm.video.VideoPlaybackController;
import elnolio.p3rpm.video.VideoVariant;

import com.mojang.blaze3d.platform.Window;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

public class P3PauseScreen extends Screen {

    /**
     * Length of one selection or open transition at speed 1; transitionMs divides it by the
     * configured speed.
     */
    private static final long PHASE_DURATION_MS = 120L;

    protected SelectionState selection;
    protected MenuRenderer renderer;
    private final AnimatedFloat openProgress = new AnimatedFloat(0.0f);
    private long openStartNanos;
    private VideoPlaybackController video;
    private final VideoBackgroundRenderer videoRenderer = new VideoBackgroundRenderer();

    public P3PauseScreen() {
        super(Component.literal("P3R Pause Menu"));
    }

    protected long transitionMs() {
        // Speed is clamped to 0.1–5 before dividing, and the cast truncates: speed 2 gives 60 ms,
        // 5 gives 24 ms and 0.1 gives 1200 ms.
        float speed = Mth.clamp(ModConfig.INSTANCE.animationSpeed, 0.1f, 5.0f);
        return (long) (PHASE_DURATION_MS / speed);
    }

    public boolean isPauseScreen() {
        // The game is paused only in single-player with a loaded level; on a multiplayer server,
        // or with no level, it keeps running behind the menu.
        return minecraft != null && minecraft.level != null && !minecraft.isMultiplayerServer();
    }

    @Override
    protected void init() {
        // Both are rebuilt on every init because the renderer is built from the current width and
        // height.
        selection = new SelectionState(MenuLayout.createEntries());
        renderer = new MenuRenderer(font, width, height);

        openStartNanos = System.nanoTime();
        // Snapping to 0 before animating to 1 makes the slide-in restart from fully closed each
        // time init runs.
        openProgress.snap(0.0f);
        openProgress.set(1.0f, openStartNanos, transitionMs());
        startVideo();
    }

    private void startVideo() {
        // Close and clear any earlier video first (init runs again on a resize), so every early
        // return leaves the static background in place.
        if (video != null) {
            video.close();
        }
        video = null;
        if (!ModConfig.INSTANCE.videoBackground) {
            return;
        }
        try {
            Window window = minecraft.getWindow();
            int fbWidth = window.getWidth();
            int fbHeight = window.getHeight();
            // A zero-sized framebuffer, as when the window is minimized, skips video and leaves
            // the gradient.
            if (fbWidth <= 0 || fbHeight <= 0) {
                return;
            }
            VideoPlaybackController controller = new VideoPlaybackController();
            // The variant list is built from the quality setting and framebuffer size; if begin
            // accepts none, the unused controller is closed.
            List<VideoVariant> preference = VideoVariant.preference(
                ModConfig.INSTANCE.videoQuality, fbWidth, fbHeight
            );
            if (controller.begin(preference)) {
                video = controller;
            } else {
                controller.close();
                P3RPauseMenu.LOGGER.warn("[P3Pause] Video unavailable; using static background");
            }
        } catch (Exception e) {
            P3RPauseMenu.LOGGER.warn("[P3Pause] Failed to initialize video playback: {}", e.toString());
            video = null;
        }
    }

    @Override
    public void tick() {
        // Selection animation advances here per tick as well as per frame, so it keeps moving
        // between frames.
        selection.update(System.nanoTime());
        syncVideoFocus();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean drewVideo = false;
        if (video != null) {
            // Focus is synced before update so a paused state takes effect before the next frame
            // is polled.
            syncVideoFocus();
            video.update();
            // On failure the controller and renderer are released; drewVideo stays false, so the
            // gradient covers this frame.
            if (video.state() == VideoBackgroundState.FAILED) {
                video.close();
                video = null;
                videoRenderer.close();
            } else {
                VideoFrame frame = video.currentFrame();
                // No frame may be ready yet just after startup; the gradient is drawn until one
                // uploads.
                if (frame != null && videoRenderer.uploadFrame(frame)) {
                    Window window = minecraft.getWindow();
                    // Covers the window in framebuffer pixels, not the scaled GUI width and
                    // height.
                    drewVideo = videoRenderer.renderCover(graphics, window.getWidth(), window.getHeight());
                }
                // A renderer failure drops the controller, so later frames draw only the gradient.
                if (videoRenderer.failed()) {
                    video.close();
                    video = null;
                }
            }
        }
        if (!drewVideo) {
            P3PauseScreens.renderGradient(graphics, width, height);
        }
        // Start a new stratum so the menu is drawn above the background.
        graphics.nextStratum();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        selection.update(now);
        openProgress.update(now);

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        // With animations off the menu is drawn fully open at once.
        float open = ModConfig.INSTANCE.animations ? openProgress.current() : 1.0f;
        // Slides the menu in from the left: open 0 shifts it 40 units left, 0.5 shifts 20, 1
        // shifts none.
        pose.translate(-(1.0f - open) * 40.0f, 0.0f);
        renderer.render(graphics, selection, now);
        pose.popMatrix();
        // Drawn after popMatrix so the hint does not slide with the menu; the colour is
        // semi-transparent white.
        graphics.text(font, "ESC  Return to Game", 8, height - 12, 0x88FFFFFF);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        long now = System.nanoTime();
        int key = event.key();
        if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_S) {
            move(1, now);
            return true;
        }
        if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_W) {
            move(-1, now);
            return true;
        }
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_KP_ENTER) {
            confirm();
            return true;
        }
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        // Keys not handled above go to the default Screen handling.
        return super.keyPressed(event);
    }

    protected void move(int dir, long now) {
        // A positive dir moves down; zero or a negative dir moves up.
        if (dir > 0) {
            selection.moveDown(now, transitionMs());
        } else {
            selection.moveUp(now, transitionMs());
        }
        playSelectSound();
    }

    protected void confirm() {
        playConfirmSound();
        // The sound plays before the action, since the action may close or replace this screen.
        selection.selected().action.run(new MenuContext(minecraft));
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        long now = System.nanoTime();
        int best = hoverTarget(mouseX, mouseY);
        // The selection changes and the sound plays only when the pointer reaches a different
        // entry, so moving within one entry is silent.
        if (best >= 0 && best != selection.selectedIndex()) {
            selection.select(best, now, transitionMs());
            playSelectSound();
        }
        super.mouseMoved(mouseX, mouseY);
    }

    /** Returns the index of the hit entry with the smallest hover distance, or -1 if none is hit. */
    private int hoverTarget(double mouseX, double mouseY) {
        List<MenuEntry> entries = selection.entries();
        // Styles are read by the same index as entries, so there must be at least one style per
        // entry.
        List<MenuLayout.Style> styles = MenuLayout.styles();
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < entries.size(); i++) {
            double d = renderer.hoverDistance(
                entries.get(i), styles.get(i), selection.progressOf(i), mouseX, mouseY, width, height
            );
            // A negative distance means a miss; strict less-than keeps the lower index when two
            // entries tie.
            if (d >= 0.0 && d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // The clicked entry is selected first so confirm runs its action even if no mouse move
        // reached it.
        int target = hoverTarget(event.x(), event.y());
        if (target >= 0) {
            selection.select(target, System.nanoTime(), transitionMs());
            confirm();
            return true;
        }
        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void onClose() {
        playBackSound();
        stopVideo();
        // Setting a null screen returns the player to the game.
        minecraft.setScreenAndShow(null);
    }

    private void stopVideo() {
        if (video != null) {
            video.close();
            video = null;
        }
        // The renderer is released even when no controller is running.
        videoRenderer.close();
    }

    public double transitionProgress() {
        // With no video, transition progress reads as complete (1.0).
        return video != null ? video.transitionProgress() : 1.0;
    }

    private void syncVideoFocus() {
        if (video != null) {
            // Pause playback while the game window is not focused.
            video.setPaused(minecraft == null || !minecraft.isWindowActive());
        }
    }

    public double transitionTime() {
        // With no video, transition time reads as 0.0.
        return video != null ? video.transitionTime() : 0.0;
    }

    @Override
    public void removed() {
        super.removed();
        // Covers the screen being replaced without onClose; after onClose it runs again, with the
        // video already null.
        stopVideo();
    }

    protected void playSelectSound() {
        if (ModConfig.INSTANCE.menuSounds) {
            // Higher pitch (1.6) for moving the selection.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.6f));
        }
    }

    protected void playConfirmSound() {
        if (ModConfig.INSTANCE.menuSounds) {
            // Pitch 1.2 for confirming an entry.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_IN, 1.2f));
        }
    }

    protected void playBackSound() {
        if (ModConfig.INSTANCE.menuSounds) {
            // Normal pitch for leaving the menu.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_OUT, 1.0f));
        }
    }
}
