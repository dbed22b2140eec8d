package org.brinevia.staticparticle.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import org.brinevia.staticparticle.network.RenderTextOptions;

/**
 * The HUD texts on show: added by the render text payload, aged each client tick until their duration ends.
 */
@Environment(EnvType.CLIENT)
public final class TextRenderController {
    /**
     * A plain list: it is added to, aged and read only on the client thread.
     */
    private static final List<TextRenderEntry> ENTRIES = new ArrayList<>();

    private TextRenderController() {}

    public static void add(class_2561 text, String alignment, float x, float y, float zDepth,
                           float sizeX, float sizeY, int duration, float opacity,
                           boolean guiScaleIndependent, boolean hideWithHud, boolean overlay,
                           float rotationDegrees, String shadowColor, String options) {
        ENTRIES.add(new TextRenderEntry(text, alignment, x, y, zDepth, sizeX, sizeY, duration, opacity,
                guiScaleIndependent, hideWithHud, overlay, rotationDegrees, shadowColor,
                RenderTextOptions.parse(options)));
    }

    // A duration of -1 keeps the text until cleared
    public static void tick() {
        // Entries age before the removal check. An entry with duration d is removed on the d-th
        // tick after it was added, and duration 0 goes on the first tick.
        for (TextRenderEntry entry : ENTRIES) entry.ticksAlive++;
        ENTRIES.removeIf(entry -> entry.durationTicks >= 0 && entry.ticksAlive >= entry.durationTicks);
    }

    public static List<TextRenderEntry> getEntries() {
        // A read-only view rather than a copy, so later changes show through it.
        return Collections.unmodifiableList(ENTRIES);
    }

    public static void clear() {
        ENTRIES.clear();
    }
}
