// Stand-in for Blaze3D's GPU device (no GPU here): its textures are images in memory.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public class GpuDevice {
    public GpuTexture createTexture(String label, int usage, GpuFormat format, int width, int height,
                                    int depthOrLayers, int mipLevels) {
        return new GpuTexture(width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return new GpuTextureView(texture);
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
