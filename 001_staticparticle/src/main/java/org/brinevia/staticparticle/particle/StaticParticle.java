/*
 * A motionless client particle whose size and alpha each follow a quadratic curve through a start,
 * a middle and an end value over its lifetime. The curve position is field_3866 plus tickDelta
 * over the lifetime, capped at 1. Alpha is set again on each tick and before each render.
 */
package org.brinevia.staticparticle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class StaticParticle extends class_4003 {
    private final float startSize;
    private final float midSize;
    private final float endSize;
    private final float startAlpha;
    private final float midAlpha;
    private final float endAlpha;

    /**
     * The parameter order is midSize, startSize, endSize, and alpha is the middle value. The
     * initial alpha is startAlpha, which matches the curve at t = 0.
     */
    protected StaticParticle(class_638 world, double x, double y, double z, class_4002 spriteProvider,
                             float midSize, float startSize, float endSize,
                             float red, float green, float blue, float alpha,
                             float startAlpha, float endAlpha, int lifetime,
                             class_5819 random) {
        super(world, x, y, z);
        this.field_3847 = lifetime;
        this.midSize = midSize;
        this.startSize = startSize;
        this.endSize = endSize;
        this.startAlpha = startAlpha;
        this.midAlpha = alpha;
        this.endAlpha = endAlpha;
        // Zero velocity: particle never moves
        this.method_34753(0.0, 0.0, 0.0);
        this.method_18141(spriteProvider.method_18139(random));
        this.method_3087(0.1f);
        this.method_3084(red, green, blue);
        this.method_3083(startAlpha);
    }
    
    /**
     * Solving B(0.5) = mid gives this P1. For example, start 0, mid 1 and end 0 give P1 = 2 and
     * B(0.5) = 2*0.5*0.5*2 = 1.
     */
    private float bezier(float t, float start, float mid, float end) {
        // Quadratic bezier with control point such that mid passes through curve midpoint
        // Control point P1 = 2*mid - 0.5*(start + end)
        float p1 = 2.0f * mid - 0.5f * (start + end);
        float oneMinusT = 1.0f - t;
        return oneMinusT * oneMinusT * start + 2.0f * oneMinusT * t * p1 + t * t * end;
    }

    @Override
    public float method_18132(float tickDelta) {
        // t runs from 0 to 1 across the lifetime and stays at 1 afterwards. The result is a tenth
        // of the curve value, so a size of 1 gives 0.1.
        float t = Math.min(1.0f, (this.field_3866 + tickDelta) / this.field_3847);
        float size = bezier(t, startSize, midSize, endSize);
        return size / 10.0f;
    }

    private float getAlpha(float tickDelta) {
        float t = Math.min(1.0f, (this.field_3866 + tickDelta) / this.field_3847);
        return bezier(t, startAlpha, midAlpha, endAlpha);
    }

    @Override
    public void method_3070() {
        super.method_3070();
        this.method_3083(getAlpha(0));
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // Alpha is set before delegating so the super call renders with this frame's interpolated
        // value; method_3070 sets it with no partial tick.
        this.method_3083(getAlpha(tickDelta));
        super.method_3074(vertexConsumer, camera, tickDelta);
    }

    @Override
    public int method_3068(float tint) {
        return 15728880;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }
}
