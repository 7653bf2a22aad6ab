// Stand-in for Blaze3D's GPU texture (no GPU here): an image in memory.
package com.mojang.blaze3d.textures;

import java.awt.image.BufferedImage;

public class GpuTexture implements AutoCloseable {
    public final BufferedImage image;
    private boolean closed;

    public GpuTexture(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
