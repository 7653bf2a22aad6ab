// Stand-in for Blaze3D (no GPU here): texture formats.
package com.mojang.blaze3d;

public enum GpuFormat { RGBA8_UNORM }
