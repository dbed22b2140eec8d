/*
 * Client-side particle that animates its size, colour and alpha through keyframe sequences over
 * its lifetime. The constructor fills in defaults for missing sequences and sets the first colour
 * and alpha. After that, method_3070 refreshes them each tick, and method_3074 refreshes them
 * again with the frame's tickDelta before drawing. Size is read on demand through method_18132.
 * All three properties share one scheme: progress is split into weighted segments between
 * consecutive keyframes and eased with smoothstep.
 */
package org.brinevia.staticparticle.particle;

import java.util.List;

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
public class StaticParticle extends class_4003{
    /**
     * Keyframe lists; after construction each holds at least one entry, and each colour step must
     * have at least three components.
     */
    private final List<Float> sizeSequence;
    private final List<Float> alphaSequence;
    private final List<List<Float>> colorSequence;
    /**
     * Relative segment lengths: entry i weights the segment from value i to value i+1. Missing or
     * non-positive entries count as 1, and an empty list gives equal segments.
     */
    private final List<Float> sizeWeights;
    private final List<Float> alphaWeights;
    private final List<Float> colorWeights;

    protected StaticParticle(class_638 world, double x, double y, double z,
                            class_4002 spriteProvider,
                            List<Float> sizeSequence,
                            List<List<Float>> colorSequence,
                            List<Float> alphaSequence,
                            int lifetime,
                            List<Float> sizeWeights,
                            List<Float> colorWeights,
                            List<Float> alphaWeights,
                            class_5819 random) {
        super(world, x, y, z);
        // field_3847 holds the lifetime in ticks and is the denominator of every progress
        // calculation below.
        this.field_3847 = lifetime;
        // Null or empty sequences fall back to a single default keyframe, so later code can call
        // get(0) without checks.
        this.sizeSequence = sizeSequence != null && !sizeSequence.isEmpty() ? sizeSequence : List.of(1f);
        this.colorSequence = colorSequence != null && !colorSequence.isEmpty() ? colorSequence : List.of(List.of(1f, 0f, 0.42f));
        this.alphaSequence = alphaSequence != null && !alphaSequence.isEmpty() ? alphaSequence : List.of(1f);
        this.sizeWeights = sizeWeights != null && !sizeWeights.isEmpty() ? sizeWeights : List.of();
        this.colorWeights = colorWeights != null && !colorWeights.isEmpty() ? colorWeights : List.of();
        this.alphaWeights = alphaWeights != null && !alphaWeights.isEmpty() ? alphaWeights : List.of();
        this.method_34753(0.0, 0.0, 0.0);
        // The sprite is chosen once, here, from the provider with the given random source.
        this.method_18141(spriteProvider.method_18139(random));
        this.method_3087(0.1f);
        // Colour and alpha are computed with zero tickDelta so the particle has values before its
        // first tick or render.
        this.updateColor(0f);
        this.method_3083(getAlpha(0f));
    }

    // Smoothstep easing between 0 and 1
    private float easeInOut(float t) {
        return t * t * (3f - 2f * t);
    }

    /**
     * Returns the interpolated value at the current progress. Example: values [1, 3, 2] with
     * weights [1, 3] give segment ends [1, 4]. At progress 0.5, scaled is 2, which lies in the
     * second segment, so localT is (2-1)/3 ≈ 0.333. Smoothstep gives ≈ 0.259, and the result is 3
     * + (2-3)*0.259 ≈ 2.74.
     */
    private float getSequenceValue(float tickDelta, List<Float> values, List<Float> weights) {
        if (values == null || values.isEmpty()) {
            return 1f;
        }
        if (values.size() == 1) {
            return values.get(0);
        }
        // A lifetime of zero or less would divide by zero below, so the first keyframe is used.
        if (this.field_3847 <= 0) {
            return values.get(0);
        }

        // Progress is field_3866 plus tickDelta over the lifetime, capped at 1 so the last
        // keyframe holds once the lifetime has passed.
        float t = Math.min(1f, (this.field_3866 + tickDelta) / this.field_3847);
        int segmentCount = Math.max(1, values.size() - 1);
        float[] segmentEnds = new float[segmentCount];
        float totalWeight = 0f;

        for (int i = 0; i < segmentCount; i++) {
            float weight = i < weights.size() ? weights.get(i) : 1f;
            if (weight <= 0f) {
                weight = 1f;
            }
            segmentEnds[i] = totalWeight + weight;
            totalWeight = segmentEnds[i];
        }

        if (totalWeight <= 0f) {
            return values.get(0);
        }

        float scaled = t * totalWeight;
        int index = 0;
        // Stops at the first segment whose end is at or above the scaled position; a position
        // exactly on a boundary stays in the earlier segment.
        while (index < segmentCount && scaled > segmentEnds[index]) {
            index++;
        }
        if (index >= segmentCount) {
            return values.get(values.size() - 1);
        }

        float segmentStart = index == 0 ? 0f : segmentEnds[index - 1];
        float segmentEnd = segmentEnds[index];
        float localT = (scaled - segmentStart) / Math.max(1.0e-6f, segmentEnd - segmentStart);
        float start = values.get(index);
        float end = values.get(index + 1);
        float eased = easeInOut(Math.min(1f, Math.max(0f, localT)));
        return start + (end - start) * eased;
    }

    private void updateColor(float tickDelta) {
        if (colorSequence.isEmpty()) {
            this.method_3084(1f, 0f, 0.353f);
            return;
        }

        // Uses the same weighted, eased interpolation as getSequenceValue, applied per component
        // with colorWeights; a single colour step is used as is.
        List<Float> current = this.colorSequence.get(0);
        if (colorSequence.size() > 1) {
            float t = Math.min(1f, (this.field_3866 + tickDelta) / this.field_3847);
            int segmentCount = Math.max(1, colorSequence.size() - 1);
            float[] segmentEnds = new float[segmentCount];
            float totalWeight = 0f;
            for (int i = 0; i < segmentCount; i++) {
                float weight = i < colorWeights.size() ? colorWeights.get(i) : 1f;
                if (weight <= 0f) {
                    weight = 1f;
                }
                segmentEnds[i] = totalWeight + weight;
                totalWeight = segmentEnds[i];
            }

            if (totalWeight > 0f) {
                float scaled = t * totalWeight;
                int index = 0;
                while (index < segmentCount && scaled > segmentEnds[index]) {
                    index++;
                }
                // Past the final boundary the last colour step is used unchanged.
                if (index >= colorSequence.size() - 1) {
                    current = this.colorSequence.get(this.colorSequence.size() - 1);
                } else {
                    float segmentStart = index == 0 ? 0f : segmentEnds[index - 1];
                    float segmentEnd = segmentEnds[index];
                    float localT = (scaled - segmentStart) / Math.max(1.0e-6f, segmentEnd - segmentStart);
                    float eased = easeInOut(Math.min(1f, Math.max(0f, localT)));
                    List<Float> start = colorSequence.get(index);
                    List<Float> end = colorSequence.get(index + 1);
                    current = List.of(
                        start.get(0) + (end.get(0) - start.get(0)) * eased,
                        start.get(1) + (end.get(1) - start.get(1)) * eased,
                        start.get(2) + (end.get(2) - start.get(2)) * eased
                    );
                }
            }
        }

        this.method_3084(current.get(0), current.get(1), current.get(2));
    }

    @Override
	public float method_18132(float tickDelta) {
        // Size is not clamped; dividing by 10 maps a keyframe of 1 to 0.1.
        float size = this.getSequenceValue(tickDelta, this.sizeSequence, this.sizeWeights);
		return size / 10.0F;
	}

    /**
     * Alpha is clamped to 0..1 after interpolation, so a keyframe of 1.5 gives 1.
     */
    private float getAlpha(float tickDelta) {
        return Math.max(0f, Math.min(1f, this.getSequenceValue(tickDelta, this.alphaSequence, this.alphaWeights)));
    }

    @Override
    public void method_3070() {
        super.method_3070();
        this.updateColor(0f);
        this.method_3083(this.getAlpha(0f));
    }

    @Override
	public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // Colour and alpha follow this frame's tickDelta and are set before the superclass call
        // runs.
        this.updateColor(tickDelta);
        this.method_3083(this.getAlpha(tickDelta));
        super.method_3074(vertexConsumer, camera, tickDelta);
    }

	// Always rendered at full brightness
	@Override
	public int method_3068(float tint) {
		return 15728880;
	}

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

}
