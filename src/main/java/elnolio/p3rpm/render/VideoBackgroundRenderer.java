/*
 * Uploads decoded video frames into a GPU texture sized to the frame, then draws that texture
 * scaled to cover the framebuffer at a configured anchor point. uploadFrame must succeed before
 * renderCover can draw anything, because renderCover returns false while no texture view exists.
 * ensureTexture creates the texture, its view and a CPU staging image together, releaseTexture
 * frees them together, and all three are rebuilt when the frame size changes. An exception during
 * upload or drawing sets a failed flag that blocks further uploads until close resets it, and only
 * one warning is logged per failure cycle.
 */
package elnolio.p3rpm.render;

import elnolio.p3rpm.P3RPauseMenu;
import elnolio.p3rpm.config.ModConfig;
import elnolio.p3rpm.video.VideoCoverLayout;
import elnolio.p3rpm.video.VideoFrame;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Owns one dynamic GPU texture for the current video frame and draws it as an anchored cover
 * background. Failures degrade to no video rather than breaking the static fallback path.
 */
public final class VideoBackgroundRenderer {
    /**
     * The texture, view and staging image share one lifetime; texWidth and texHeight hold -1
     * whenever none exist.
     */
    private GpuTexture texture;
    private GpuTextureView textureView;
    private NativeImage stagingImage;
    private int texWidth = -1;
    private int texHeight = -1;
    /**
     * Compared by reference, so passing the same frame object again skips the upload. It is
     * cleared whenever the texture is rebuilt or released, so the next frame is always uploaded.
     */
    private VideoFrame lastUploadedFrame;
    /**
     * failed makes uploadFrame return false at once; failureLogged limits the warning to one per
     * cycle.
     */
    private boolean failed;
    private boolean failureLogged;

    public boolean uploadFrame(VideoFrame frame) {
        if (failed) {
            return false;
        }
        if (frame == lastUploadedFrame) {
            // Already on the GPU.
            return true;
        }
        try {
            GpuDevice device = RenderSystem.getDevice();
            if (device == null) {
                // No device yet; allow a later retry without marking the renderer as failed.
                return false;
            }
            ensureTexture(device, frame.width, frame.height);
            if (texture == null || stagingImage == null) {
                return false;
            }

            ByteBuffer pixels = stagingImage.getPixelBytes();
            // clear() moves the write position back to zero, and flip() sets the limit to the
            // bytes just written, so the buffer is ready for writeToTexture.
            pixels.clear();
            pixels.put(frame.pixels);
            pixels.flip();

            device.createCommandEncoder().writeToTexture(texture, stagingImage);
            // Recorded only after the write succeeds, so a failed upload is not treated as already
            // on the GPU.
            lastUploadedFrame = frame;
            return true;
        } catch (Throwable error) {
            fail(error);
            return false;
        }
    }

    private void ensureTexture(GpuDevice device, int w, int h) {
        // Consecutive 1920x1080 frames reuse the same texture; a switch to 1280x720 releases it
        // and creates a new one.
        if (texture != null && texWidth == w && texHeight == h && !texture.isClosed()) {
            return;
        }
        releaseTexture();

        texture = device.createTexture(
                "p3pause-video",
                5, // usage flags
                GpuFormat.RGBA8_UNORM,
                w,
                h,
                1,
                1);
        textureView = device.createTextureView(texture);
        stagingImage = new NativeImage(NativeImage.Format.RGBA, w, h, false);
        texWidth = w;
        texHeight = h;
        lastUploadedFrame = null;
    }

    private void releaseTexture() {
        // Each resource is set to null after it is closed, so a second call does nothing.
        if (textureView != null) {
            textureView.close();
            textureView = null;
        }
        if (texture != null) {
            texture.close();
            texture = null;
        }
        if (stagingImage != null) {
            stagingImage.close();
            stagingImage = null;
        }
        texWidth = -1;
        texHeight = -1;
        lastUploadedFrame = null;
    }

    public boolean renderCover(GuiGraphicsExtractor g, int framebufferWidth, int framebufferHeight) {
        if (textureView == null || texture == null || texture.isClosed() || framebufferWidth <= 0
                || framebufferHeight <= 0 || g.guiWidth() <= 0 || g.guiHeight() <= 0) {
            return false;
        }
        try {
            // The rect comes back in framebuffer pixels. For example, with a 1920x1080 framebuffer
            // and a 480x270 GUI, both scales are 0.25, so x=-60 and width=2040 become x=-15 and
            // width=510.
            VideoCoverLayout.Rect framebufferRect = VideoCoverLayout.cover(
                    texWidth,
                    texHeight,
                    framebufferWidth,
                    framebufferHeight,
                    anchorX(),
                    anchorY());
            // The layout is computed in framebuffer pixels; convert to GUI space for blit().
            double guiScaleX = g.guiWidth() / (double) framebufferWidth;
            double guiScaleY = g.guiHeight() / (double) framebufferHeight;
            double x = framebufferRect.x() * guiScaleX;
            double y = framebufferRect.y() * guiScaleY;
            double width = framebufferRect.width() * guiScaleX;
            double height = framebufferRect.height() * guiScaleY;

            GpuSampler sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
            // The edges are expanded outward with floor and ceil so no uncovered sliver is left at
            // the edges, and UVs 0 to 1 draw the whole texture.
            g.blit(
                    textureView,
                    sampler,
                    (int) Math.floor(x),
                    (int) Math.floor(y),
                    (int) Math.ceil(x + width),
                    (int) Math.ceil(y + height),
                    0.0f,
                    1.0f,
                    0.0f,
                    1.0f);
            return true;
        } catch (Throwable error) {
            fail(error);
            return false;
        }
    }

    private static float anchorX() {
        return clamp01(ModConfig.INSTANCE.videoAnchorX);
    }

    private static float anchorY() {
        return clamp01(ModConfig.INSTANCE.videoAnchorY);
    }

    private static float clamp01(float v) {
        // NaN or infinite values fall back to 0.5 (centre); -0.2 becomes 0 and 1.4 becomes 1.
        return Float.isFinite(v) ? (v < 0.0f ? 0.0f : Math.min(1.0f, v)) : 0.5f;
    }

    private void fail(Throwable error) {
        failed = true;
        if (!failureLogged) {
            failureLogged = true;
            P3RPauseMenu.LOGGER.warn(
                    "[P3Pause] Video GPU operation failed; using static background: {}", error.toString());
        }
        // Cleanup errors are only logged at debug level, so fail never throws from inside the
        // catch blocks that call it.
        try {
            releaseTexture();
        } catch (Throwable closeError) {
            P3RPauseMenu.LOGGER.debug("[P3Pause] Video GPU cleanup also failed", closeError);
        }
    }

    public void close() {
        // Resources are released first, then the flags are reset.
        releaseTexture();
        // Let a later menu open try video again.
        failed = false;
        failureLogged = false;
    }

    /** True after a device/texture failure until {@link #close()} is called. */
    public boolean failed() {
        return failed;
    }
}
