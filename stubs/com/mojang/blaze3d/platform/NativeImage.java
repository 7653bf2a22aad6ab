// Stand-in for Blaze3D's CPU-side image (no GPU here): tightly packed RGBA bytes.
package com.mojang.blaze3d.platform;

import java.nio.ByteBuffer;

public class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final int width;
    private final int height;
    private ByteBuffer pixels;

    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        // Always zeroed in this stub, ignoring useCalloc; Minecraft skips zeroing when it is
        // false.
        this.pixels = ByteBuffer.allocateDirect(width * height * 4);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ByteBuffer getPixelBytes() {
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
