/*
 * Wraps another sprite provider so that every lookup, whether random or age-based, is sent to the
 * delegate with the same fixed arguments derived from frameIndex.
 */
package org.brinevia.staticparticle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_4002;
import net.minecraft.class_5819;

/**
 * A SpriteProvider wrapper that always returns a specific frame from a delegate.
 */
@Environment(EnvType.CLIENT)
public class FrameSelectingSpriteProvider implements class_4002 {
    private final class_4002 delegate;
    private final int frameIndex;

    public FrameSelectingSpriteProvider(class_4002 delegate, int frameIndex) {
        this.delegate = delegate;
        this.frameIndex = frameIndex;
    }

    @Override
    public class_1058 method_18139(class_5819 random) {
        // Ignores the random source and routes through method_18138, so both lookups select the
        // same frame.
        return method_18138(frameIndex + 1, 8);
    }

    @Override
    public class_1058 method_18138(int age, int max) {
        // age and max are ignored. The delegate is always asked for age frameIndex + 1 out of a
        // max of 8, so frameIndex 0 asks for 1 of 8 and frameIndex 7 asks for 8 of 8.
        return delegate.method_18138(frameIndex + 1, 8);
    }
}
