package org.brinevia.staticparticle.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.brinevia.staticparticle.network.RenderTextOptions;

/**
 * The blend mode GlStateManagerBlendMixin applies while one HUD text draws; NORMAL when cleared.
 */
@Environment(EnvType.CLIENT)
public final class BlendOverride {
    /**
     * Static state read by the blend mixin. It means something only between set and clear around
     * one HUD text draw.
     */
    private static RenderTextOptions.BlendMode mode = RenderTextOptions.BlendMode.NORMAL;

    private BlendOverride() {}

    public static void set(RenderTextOptions.BlendMode blendMode) {
        // A null blend mode is treated as NORMAL.
        mode = blendMode != null ? blendMode : RenderTextOptions.BlendMode.NORMAL;
    }

    public static RenderTextOptions.BlendMode get() {
        return mode;
    }

    public static void clear() {
        mode = RenderTextOptions.BlendMode.NORMAL;
    }
}
