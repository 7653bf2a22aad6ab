// Stand-in for Minecraft's GUI renderer (the game's renderer is not rebuilt): Java2D draws each call
// through the current pose into an image of the window's size, which can be written out as a PNG, and
// keeps the strings drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D g;
    private final int guiScale;
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    public final List<String> texts = new ArrayList<>();

    public GuiGraphicsExtractor(Window window) {
        image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        guiScale = window.getGuiScale();
        guiWidth = window.getGuiScaledWidth();
        guiHeight = window.getGuiScaledHeight();
    }

    public BufferedImage image() {
        return image;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    // GUI units through the pose, then the GUI scale, to image pixels.
    private Graphics2D posed() {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        g.setTransform(transform);
        return g;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        posed().setColor(new Color(argb, true));
        g.fill(new Rectangle(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0)));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int topArgb, int bottomArgb) {
        posed().setPaint(new GradientPaint(0, y0, new Color(topArgb, true), 0, y1, new Color(bottomArgb, true)));
        g.fill(new Rectangle(x0, y0, x1 - x0, y1 - y0));
    }

    public void text(Font font, String text, int x, int y, int argb) {
        texts.add(text);
        posed().setColor(new Color(argb, true));
        g.setFont(font.awt);
        g.drawString(text, (float) x, y + font.lineHeight - 2.0F);
    }

    /** The scissor is a clip of the rectangle through the current pose, until disableScissor. */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        posed().setClip(new Rectangle(x0, y0, x1 - x0, y1 - y0));
    }

    public void disableScissor() {
        g.setClip(null);
    }

    /** Draw calls land in call order here, so a new stratum needs nothing. */
    public void nextStratum() {}

    /** A grey 16x16 tile stands in for the item's model. */
    public void item(ItemStack stack, int x, int y) {
        fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    public void blit(GpuTextureView view, GpuSampler sampler, int x0, int y0, int x1, int y1,
                     float u0, float u1, float v0, float v1) {
        BufferedImage source = view.texture().image;
        posed().setRenderingHint(RenderingHints.KEY_INTERPOLATION, sampler.filter() == FilterMode.LINEAR
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(source, x0, y0, x1, y1, Math.round(u0 * source.getWidth()), Math.round(v0 * source.getHeight()),
                Math.round(u1 * source.getWidth()), Math.round(v1 * source.getHeight()), null);
    }
}
