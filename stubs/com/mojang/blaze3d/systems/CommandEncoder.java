// Stand-in for Blaze3D's command encoder (no GPU here): uploads copy RGBA bytes into the texture.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTexture;

import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;

public class CommandEncoder {
    public void writeToTexture(GpuTexture texture, NativeImage image) {
        int[] argb = ((DataBufferInt) texture.image.getRaster().getDataBuffer()).getData();
        ByteBuffer rgba = image.getPixelBytes();
        int count = Math.min(argb.length, image.getWidth() * image.getHeight());
        for (int i = 0; i < count; i++) {
            int p = i * 4;
            // Repacks RGBA bytes into ARGB ints in memory rather than uploading to the GPU.
            argb[i] = (rgba.get(p + 3) & 0xFF) << 24 | (rgba.get(p) & 0xFF) << 16
                    | (rgba.get(p + 1) & 0xFF) << 8 | rgba.get(p + 2) & 0xFF;
        }
    }
}
