// Stand-in for Blaze3D (no GPU here): a sampler is its filter.
package com.mojang.blaze3d.textures;

public record GpuSampler(FilterMode filter) {}
