// Stand-in for Blaze3D (no GPU here): samplers by filter.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

public class SamplerCache {
    public GpuSampler getClampToEdge(FilterMode filter) {
        return new GpuSampler(filter);
    }
}
