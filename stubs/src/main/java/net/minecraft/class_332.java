/*
 * Stand-in for Minecraft's DrawContext (class_332): drawing text on the HUD. Each draw sets the
 * blending the text layer sets and prints the text, where it lands on screen and the blend factors
 * in force, read back from OpenGL.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.GlStateManager;

import host.game.Fmt;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        GlStateManager._blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE,
                GL11.GL_ONE_MINUS_SRC_ALPHA);
        String blend = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB) + "," + GL11.glGetInteger(GL14.GL_BLEND_DST_RGB) + ","
                + GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA) + "," + GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        Matrix4f matrix = matrices.peek();
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        double scaleX = Math.hypot(matrix.m00(), matrix.m01());
        double scaleY = Math.hypot(matrix.m10(), matrix.m11());
        double rotation = Math.toDegrees(Math.atan2(matrix.m01(), matrix.m00()));
        List<String> colors = new ArrayList<>();
        partColors(text, colors);
        System.out.println("[hud] \"" + text.getString() + "\" at=" + Fmt.vec(at.x, at.y, at.z)
                + " scale=(" + Fmt.num(scaleX) + ", " + Fmt.num(scaleY) + ") rotation=" + Fmt.num(rotation)
                + " color=" + String.format("#%08X", color) + " text-colors=" + String.join(",", colors)
                + " blend=" + blend + (shadow ? " shadow" : ""));
        return x + textRenderer.method_27525(text);
    }

    private static void partColors(class_2561 text, List<String> colors) {
        class_5251 color = text.method_10866().method_10973();
        colors.add(color == null ? "-" : color.toString());
        for (class_2561 sibling : text.method_10855()) partColors(sibling, colors);
    }
}
