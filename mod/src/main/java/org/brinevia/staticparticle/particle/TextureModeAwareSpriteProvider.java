/*
 * Wraps a class_4002 so each request returns one fixed sprite per texture mode: frame ordinal+1
 * out of 8 from the delegate. For example, SPARK at ordinal 5 gives frame 6.
 */
package org.brinevia.staticparticle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_4002;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public class TextureModeAwareSpriteProvider implements class_4002 {
    private final class_4002 delegate;
    private final TextureMode textureMode;

    public TextureModeAwareSpriteProvider(class_4002 delegate, TextureMode textureMode) {
        this.delegate = delegate;
        this.textureMode = textureMode;
    }

    @Override
    public class_1058 method_18139(class_5819 random) {
        // The random source is ignored; the sprite depends only on the mode.
        return method_18138(textureMode.ordinal() + 1, 8);
    }

    // The sprite is chosen by texture mode, ignoring the requested frame
    @Override
    public class_1058 method_18138(int frame, int totalFrames) {
        return delegate.method_18138(textureMode.ordinal() + 1, 8);
    }
}
