// Stand-in for Blaze3D (no GPU here): texture filters.
package com.mojang.blaze3d.textures;

public enum FilterMode { NEAREST, LINEAR }
