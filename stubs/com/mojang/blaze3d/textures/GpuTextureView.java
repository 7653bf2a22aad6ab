// Stand-in for Blaze3D (no GPU here): a view of a whole texture.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture) implements AutoCloseable {
    @Override
    public void close() {}
}
