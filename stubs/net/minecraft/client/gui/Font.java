// Stand-in for Minecraft's font (the game is not rebuilt): a Java2D font 9 GUI units high, whose
// width() is what GuiGraphicsExtractor.text draws.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, CONTEXT).getWidth());
    }
}
