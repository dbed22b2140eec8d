package org.brinevia.staticparticle.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import org.brinevia.staticparticle.network.RenderTextOptions;

/**
 * One text drawn on the HUD, as /rendertext sent it, and how long it has been shown.
 */
@Environment(EnvType.CLIENT)
public class TextRenderEntry {
    public final class_2561 text;
    public final String alignment;
    public final float x;
    public final float y;
    public final float zDepth;
    public final float sizeX;
    public final float sizeY;
    public final int durationTicks;
    public final float opacity;
    public final boolean guiScaleIndependent;
    public final boolean hideWithHud;
    public final boolean overlay;
    public final float rotationDegrees;
    public final String shadowColor;
    public final RenderTextOptions.Offset offset;
    public final int fadeInTicks;
    public final int fadeOutTicks;
    public final RenderTextOptions.BlendMode blendMode;
    public int ticksAlive;

    public TextRenderEntry(class_2561 text, String alignment, float x, float y, float zDepth,
                           float sizeX, float sizeY, int durationTicks, float opacity,
                           boolean guiScaleIndependent, boolean hideWithHud, boolean overlay,
                           float rotationDegrees, String shadowColor, RenderTextOptions options) {
        // Every field is fixed at construction except ticksAlive, which TextRenderController
        // advances.
        this.text = text;
        this.alignment = alignment;
        this.x = x;
        this.y = y;
        this.zDepth = zDepth;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.durationTicks = durationTicks;
        this.opacity = opacity;
        this.guiScaleIndependent = guiScaleIndependent;
        this.hideWithHud = hideWithHud;
        this.overlay = overlay;
        this.rotationDegrees = rotationDegrees;
        this.shadowColor = shadowColor;
        // options must not be null; offset may be null and means no offset.
        this.offset = options.offset();
        this.fadeInTicks = options.fadeInTicks();
        this.fadeOutTicks = options.fadeOutTicks();
        this.blendMode = options.blendMode();
    }

    /** Rises from 0 to 1 over the fade-in, falls to 0 over the last fade-out ticks of a finite duration; 1 otherwise. */
    public static float computeFadeFactor(int ticksAlive, int fadeInTicks, int fadeOutTicks, int durationTicks) {
        // Where the fade-in and fade-out overlap, the smaller factor wins, and a negative
        // ticksAlive counts as 0. For example, fade-in 10 at tick 5 gives 0.5. With duration 100
        // and fade-out 20, tick 90 leaves 10 remaining, which also gives 0.5.
        float factor = 1.0f;
        if (fadeInTicks > 0 && ticksAlive < fadeInTicks) {
            factor = Math.min(factor, Math.max(0, ticksAlive) / (float) fadeInTicks);
        }
        if (fadeOutTicks > 0 && durationTicks >= 0) {
            int remaining = durationTicks - ticksAlive;
            if (remaining < fadeOutTicks) factor = Math.min(factor, Math.max(0, remaining) / (float) fadeOutTicks);
        }
        return factor;
    }
}
