/*
 * Renders a client-side textured quad particle whose size, alpha, color and orientation follow
 * keyframe sequences across its lifetime. The constructor replaces every null or empty sequence
 * with a non-empty default. Each sampler turns progress (the counter field_3866 plus tickDelta,
 * divided by the lifetime in field_3847) into a position on weighted segments and eases between
 * neighbouring keyframes. method_3070 refreshes color and alpha once per step. method_3074
 * resamples everything with the frame's tickDelta, builds a quaternion from the main and post
 * rotations, billboards any axis whose value is NaN, and emits four vertices, or eight when
 * culling is off.
 */
package org.brinevia.staticparticle.particle;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(value=EnvType.CLIENT)
public class StaticOrientedParticle
extends class_4003 {
    private final float pitchRad;
    private final float yawRad;
    private final float rollRad;
    private final boolean billboardYaw;
    private final boolean billboardPitch;
    private final boolean billboardRoll;
    private final float postPitchRad;
    private final float postYawRad;
    private final float postRollRad;
    private final boolean postBillboardYaw;
    private final boolean postBillboardPitch;
    private final boolean postBillboardRoll;
    /**
     * Keyframe lists. Each size and alpha entry is one value, and each color entry is read as an
     * r, g, b triple at indices 0 to 2.
     */
    private final List<Float> sizeXSequence;
    private final List<Float> sizeYSequence;
    private final List<Float> alphaSequence;
    private final List<List<Float>> colorSequence;
    /**
     * Weight i sets the relative duration of the step from keyframe i to keyframe i+1. Missing or
     * non-positive entries count as 1.
     */
    private final List<Float> sizeXWeights;
    private final List<Float> sizeYWeights;
    private final List<Float> alphaWeights;
    private final List<Float> colorWeights;
    /**
     * Each rotation keyframe is read as yaw, pitch, roll in degrees, in that index order, by
     * quaternionFromRotation and method_3074.
     */
    private final List<List<Float>> rotationSequence;
    private final List<Float> rotationWeights;
    private final List<List<Float>> postRotationSequence;
    private final List<Float> postRotationWeights;
    /**
     * When false, method_3074 writes the quad a second time after the first four vertices.
     */
    private final boolean cull;

    /**
     * Degree arguments are converted once to radians, with yaw negated and NaN becoming zero. Null
     * or empty lists fall back to defaults, so the samplers never receive an empty sequence.
     */
    protected StaticOrientedParticle(class_638 world, double x, double y, double z, class_4002 spriteProvider, List<Float> sizeXSequence, List<Float> sizeYSequence, List<List<Float>> colorSequence, List<Float> alphaSequence, int lifetime, float pitchDeg, float yawDeg, float rollDeg, boolean billboardPitch, boolean billboardYaw, boolean billboardRoll, float postPitchDeg, float postYawDeg, float postRollDeg, boolean postBillboardPitch, boolean postBillboardYaw, boolean postBillboardRoll, boolean cull, List<Float> sizeXWeights, List<Float> sizeYWeights, List<Float> colorWeights, List<Float> alphaWeights, List<List<Float>> rotationSequence, List<Float> rotationWeights, List<List<Float>> postRotationSequence, List<Float> postRotationWeights, class_5819 random) {
        super(world, x, y, z);
        // Every sampler divides by this lifetime. A value of zero or less freezes all sequences at
        // their first keyframe.
        this.field_3847 = lifetime;
        this.billboardPitch = billboardPitch;
        this.billboardYaw = billboardYaw;
        this.billboardRoll = billboardRoll;
        this.pitchRad = Float.isNaN(pitchDeg) ? 0.0f : (float)Math.toRadians(pitchDeg);
        this.yawRad = Float.isNaN(yawDeg) ? 0.0f : (float)Math.toRadians(-yawDeg);
        this.rollRad = Float.isNaN(rollDeg) ? 0.0f : (float)Math.toRadians(rollDeg);
        this.postBillboardPitch = postBillboardPitch;
        this.postBillboardYaw = postBillboardYaw;
        this.postBillboardRoll = postBillboardRoll;
        this.postPitchRad = Float.isNaN(postPitchDeg) ? 0.0f : (float)Math.toRadians(postPitchDeg);
        this.postYawRad = Float.isNaN(postYawDeg) ? 0.0f : (float)Math.toRadians(-postYawDeg);
        this.postRollRad = Float.isNaN(postRollDeg) ? 0.0f : (float)Math.toRadians(postRollDeg);
        this.sizeXSequence = sizeXSequence != null && !sizeXSequence.isEmpty() ? sizeXSequence : List.of(1.0f);
        // An absent Y sequence reuses the X list. The quad therefore stays square unless
        // sizeYWeights differ from sizeXWeights.
        this.sizeYSequence = sizeYSequence != null && !sizeYSequence.isEmpty() ? sizeYSequence : this.sizeXSequence;
        // The default is a single fixed triple, so the color then stays constant for the whole
        // lifetime.
        this.colorSequence = colorSequence != null && !colorSequence.isEmpty() ? colorSequence : List.of(List.of(1.0f, 0.0f, 0.353f));
        this.alphaSequence = alphaSequence != null && !alphaSequence.isEmpty() ? alphaSequence : List.of(1.0f);
        // An empty weight list gives every segment weight 1, which spaces the keyframes evenly
        // over the lifetime.
        this.sizeXWeights = sizeXWeights != null && !sizeXWeights.isEmpty() ? sizeXWeights : List.of();
        this.sizeYWeights = sizeYWeights != null && !sizeYWeights.isEmpty() ? sizeYWeights : List.of();
        this.colorWeights = colorWeights != null && !colorWeights.isEmpty() ? colorWeights : List.of();
        this.alphaWeights = alphaWeights != null && !alphaWeights.isEmpty() ? alphaWeights : List.of();
        // A single all-zero rotation leaves the quad unrotated. Any one-entry sequence is returned
        // as is, without interpolation.
        this.rotationSequence = rotationSequence != null && !rotationSequence.isEmpty() ? rotationSequence : List.of(List.of(0.0f, 0.0f, 0.0f));
        this.rotationWeights = rotationWeights != null && !rotationWeights.isEmpty() ? rotationWeights : List.of();
        this.postRotationSequence = postRotationSequence != null && !postRotationSequence.isEmpty() ? postRotationSequence : List.of(List.of(0.0f, 0.0f, 0.0f));
        this.postRotationWeights = postRotationWeights != null && !postRotationWeights.isEmpty() ? postRotationWeights : List.of();
        this.cull = cull;
        this.method_34753(0.0, 0.0, 0.0);
        this.method_18141(spriteProvider.method_18139(random));
        this.method_3087(0.1f);
        // These calls come last because they read the sequences assigned above. Sampling at
        // tickDelta 0 gives the starting color and alpha before the first step.
        this.updateColor(0.0f);
        this.method_3083(this.getAlpha(0.0f));
    }

    /**
     * Smoothstep: 0 and 1 map to themselves with zero slope at both ends, 0.5 stays 0.5 and 0.25
     * becomes 0.15625, so each segment starts and ends gently.
     */
    private float easeInOut(float t) {
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Returns the eased value at the current progress. Example: values [0, 1, 0], weights [3, 1],
     * lifetime 20, counter 10 and tickDelta 0 give t 0.5, segment ends [3, 4] and scaled 2. That
     * lands in segment 0 with localT 2/3, which eases to 20/27, so the result is about 0.741.
     */
    private float getSequenceValue(float tickDelta, List<Float> values, List<Float> weights) {
        float totalWeight;
        if (values == null || values.isEmpty()) {
            return 1.0f;
        }
        if (values.size() == 1) {
            return values.get(0);
        }
        if (this.field_3847 <= 0) {
            return values.get(0);
        }
        // Progress is capped at 1, so the last keyframe holds once the lifetime is reached.
        float t = Math.min(1.0f, (this.field_3866 + tickDelta) / this.field_3847);
        int segmentCount = Math.max(1, values.size() - 1);
        float[] segmentEnds = new float[segmentCount];
        totalWeight = 0.0f;
        // segmentEnds holds running sums, so segment i spans segmentEnds[i-1] to segmentEnds[i] on
        // the scaled axis.
        for (int i = 0; i < segmentCount; ++i) {
            float weight = i < weights.size() ? weights.get(i) : 1.0f;
            if (weight <= 0.0f) {
                weight = 1.0f;
            }
            segmentEnds[i] = totalWeight + weight;
            totalWeight = segmentEnds[i];
        }
        if (totalWeight <= 0.0f) {
            return values.get(0);
        }
        float scaled = t * totalWeight;
        int index = 0;
        // Because the comparison is strict, a value exactly on a boundary belongs to the earlier
        // segment, where localT is 1.
        while (index < segmentCount && scaled > segmentEnds[index]) {
            ++index;
        }
        if (index >= segmentCount) {
            return values.get(values.size() - 1);
        }
        float segmentStart = index == 0 ? 0.0f : segmentEnds[index - 1];
        float segmentEnd = segmentEnds[index];
        // The 1e-6 floor keeps the division finite. Weights between 0 and 1 are kept; only
        // non-positive ones were replaced above.
        float localT = (scaled - segmentStart) / Math.max(1.0E-6f, segmentEnd - segmentStart);
        float start = values.get(index);
        float end = values.get(index + 1);
        float eased = this.easeInOut(Math.min(1.0f, Math.max(0.0f, localT)));
        return start + (end - start) * eased;
    }

    /**
     * Uses the same weighted, eased sampling as getSequenceValue, applied to each of the three
     * channels, and passes the result to method_3084. Each color keyframe needs at least three
     * values because indices 0 to 2 are read.
     */
    private void updateColor(float tickDelta) {
        if (this.colorSequence.isEmpty()) {
            this.method_3084(1.0f, 0.0f, 0.353f);
            return;
        }
        List<Float> current = this.colorSequence.get(0);
        if (this.colorSequence.size() > 1 && this.field_3847 > 0) {
            float t = Math.min(1.0f, (this.field_3866 + tickDelta) / this.field_3847);
            int segmentCount = Math.max(1, this.colorSequence.size() - 1);
            float[] segmentEnds = new float[segmentCount];
            float totalWeight = 0.0f;
            for (int i = 0; i < segmentCount; ++i) {
                float weight = i < this.colorWeights.size() ? this.colorWeights.get(i) : 1.0f;
                if (weight <= 0.0f) {
                    weight = 1.0f;
                }
                segmentEnds[i] = totalWeight + weight;
                totalWeight = segmentEnds[i];
            }
            if (totalWeight > 0.0f) {
                float scaled = t * totalWeight;
                int index = 0;
                while (index < segmentCount && scaled > segmentEnds[index]) {
                    ++index;
                }
                if (index < this.colorSequence.size() - 1) {
                    float segmentStart = index == 0 ? 0.0f : segmentEnds[index - 1];
                    float segmentEnd = segmentEnds[index];
                    float localT = (scaled - segmentStart) / Math.max(1.0E-6f, segmentEnd - segmentStart);
                    float eased = this.easeInOut(Math.min(1.0f, Math.max(0.0f, localT)));
                    List<Float> start = this.colorSequence.get(index);
                    List<Float> end = this.colorSequence.get(index + 1);
                    current = List.of(start.get(0) + (end.get(0) - start.get(0)) * eased, start.get(1) + (end.get(1) - start.get(1)) * eased, start.get(2) + (end.get(2) - start.get(2)) * eased);
                } else {
                    current = this.colorSequence.get(this.colorSequence.size() - 1);
                }
            }
        }
        this.method_3084(current.get(0), current.get(1), current.get(2));
    }

    /**
     * Half-width of the quad: method_3074 places the corners at plus and minus this value on local
     * X.
     */
    public float getSizeX(float tickDelta) {
        return this.getSequenceValue(tickDelta, this.sizeXSequence, this.sizeXWeights);
    }

    /**
     * Half-height counterpart of getSizeX, used for the corners' local Y.
     */
    public float getSizeY(float tickDelta) {
        return this.getSequenceValue(tickDelta, this.sizeYSequence, this.sizeYWeights);
    }

    /**
     * The ease never leaves the range between two keyframes, so the clamp only matters when a
     * keyframe itself lies outside 0 to 1. A keyframe of 1.5, for example, renders as 1.
     */
    private float getAlpha(float tickDelta) {
        return Math.max(0.0f, Math.min(1.0f, this.getSequenceValue(tickDelta, this.alphaSequence, this.alphaWeights)));
    }

    /**
     * Rotation counterpart of getSequenceValue, applied per axis. A NaN at either end of a segment
     * yields NaN for that axis across the whole segment, because NaN times even a zero ease stays
     * NaN. method_3074 reads that NaN as billboarding.
     */
    private List<Float> getInterpolatedRotation(float tickDelta, List<List<Float>> values, List<Float> weights) {
        float totalWeight;
        if (values == null || values.isEmpty()) {
            return List.of(0.0f, 0.0f, 0.0f);
        }
        if (values.size() == 1) {
            return values.get(0);
        }
        if (this.field_3847 <= 0) {
            return values.get(0);
        }
        float t = Math.min(1.0f, (this.field_3866 + tickDelta) / this.field_3847);
        int segmentCount = Math.max(1, values.size() - 1);
        float[] segmentEnds = new float[segmentCount];
        totalWeight = 0.0f;
        for (int i = 0; i < segmentCount; ++i) {
            float weight = i < weights.size() ? weights.get(i) : 1.0f;
            if (weight <= 0.0f) {
                weight = 1.0f;
            }
            segmentEnds[i] = totalWeight + weight;
            totalWeight = segmentEnds[i];
        }
        if (totalWeight <= 0.0f) {
            return values.get(0);
        }
        float scaled = t * totalWeight;
        int index = 0;
        while (index < segmentCount && scaled > segmentEnds[index]) {
            ++index;
        }
        if (index >= segmentCount) {
            return values.get(values.size() - 1);
        }
        float segmentStart = index == 0 ? 0.0f : segmentEnds[index - 1];
        float segmentEnd = segmentEnds[index];
        float localT = (scaled - segmentStart) / Math.max(1.0E-6f, segmentEnd - segmentStart);
        float eased = this.easeInOut(Math.min(1.0f, Math.max(0.0f, localT)));
        List<Float> start = values.get(index);
        List<Float> end = values.get(index + 1);
        return List.of(start.get(0) + (end.get(0) - start.get(0)) * eased, start.get(1) + (end.get(1) - start.get(1)) * eased, start.get(2) + (end.get(2) - start.get(2)) * eased);
    }

    /**
     * Applies yaw about Y, then pitch about X, then roll about Z. JOML multiplies on the right, so
     * a vector is rolled first, pitched second and yawed last. Index 0 is yaw and is negated,
     * matching method_3074.
     */
    private Quaternionf quaternionFromRotation(List<Float> rotation) {
        if (rotation == null || rotation.isEmpty()) {
            return new Quaternionf();
        }
        float pitchDeg = rotation.size() > 1 ? rotation.get(1) : 0.0f;
        float yawDeg = rotation.size() > 0 ? rotation.get(0) : 0.0f;
        float rollDeg = rotation.size() > 2 ? rotation.get(2) : 0.0f;
        float pitchRad = Float.isNaN(pitchDeg) ? 0.0f : (float)Math.toRadians(pitchDeg);
        float yawRad = Float.isNaN(yawDeg) ? 0.0f : (float)Math.toRadians(-yawDeg);
        float rollRad = Float.isNaN(rollDeg) ? 0.0f : (float)Math.toRadians(rollDeg);
        return new Quaternionf().rotateY(yawRad).rotateX(pitchRad).rotateZ(rollRad);
    }

    @Override
    public void method_3070() {
        // After the superclass step, color and alpha are resampled at the whole-step point.
        // method_3074 resamples them again with the frame's tickDelta.
        super.method_3070();
        this.updateColor(0.0f);
        this.method_3083(this.getAlpha(0.0f));
    }

    /**
     * Returns the X half-size to callers of method_18132.
     */
    public float method_18132(float tickDelta) {
        return this.getSizeX(tickDelta);
    }

    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    /**
     * Ignores its argument and returns one constant. method_3074 writes that value into every
     * vertex.
     */
    public int method_3068(float tint) {
        return 15728880;
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 camPos = camera.method_19326();
        // The position is interpolated by tickDelta between field_3858 and field_3874 (and their
        // y, z counterparts), then the camera position is subtracted, so the vertices are
        // camera-relative.
        float px = (float)(class_3532.method_16436(tickDelta, this.field_3858, this.field_3874) - camPos.method_10216());
        float py = (float)(class_3532.method_16436(tickDelta, this.field_3838, this.field_3854) - camPos.method_10214());
        float pz = (float)(class_3532.method_16436(tickDelta, this.field_3856, this.field_3871) - camPos.method_10215());
        // Both rotations are sampled every frame. Each result needs three entries because indices
        // 0 to 2 are read below.
        List<Float> currentRotation = this.getInterpolatedRotation(tickDelta, this.rotationSequence, this.rotationWeights);
        List<Float> currentPostRotation = this.getInterpolatedRotation(tickDelta, this.postRotationSequence, this.postRotationWeights);
        // Mirrors the conversion in quaternionFromRotation, with yaw negated, so fixed and
        // billboarded axes share one convention.
        float currentPitchRad = Float.isNaN(currentRotation.get(1)) ? 0.0f : (float)Math.toRadians(currentRotation.get(1));
        float currentYawRad = Float.isNaN(currentRotation.get(0)) ? 0.0f : (float)Math.toRadians(-currentRotation.get(0));
        float currentRollRad = Float.isNaN(currentRotation.get(2)) ? 0.0f : (float)Math.toRadians(currentRotation.get(2));
        float currentPostPitchRad = Float.isNaN(currentPostRotation.get(1)) ? 0.0f : (float)Math.toRadians(currentPostRotation.get(1));
        float currentPostYawRad = Float.isNaN(currentPostRotation.get(0)) ? 0.0f : (float)Math.toRadians(-currentPostRotation.get(0));
        float currentPostRollRad = Float.isNaN(currentPostRotation.get(2)) ? 0.0f : (float)Math.toRadians(currentPostRotation.get(2));
        // A NaN rotation component makes that axis follow the camera.
        boolean billboardYaw = Float.isNaN(currentRotation.get(0));
        boolean billboardPitch = Float.isNaN(currentRotation.get(1));
        boolean billboardRoll = Float.isNaN(currentRotation.get(2));
        boolean postBillboardYaw = Float.isNaN(currentPostRotation.get(0));
        boolean postBillboardPitch = Float.isNaN(currentPostRotation.get(1));
        boolean postBillboardRoll = Float.isNaN(currentPostRotation.get(2));
        Quaternionf rotation;
        if (billboardYaw || billboardPitch || billboardRoll || postBillboardYaw || postBillboardPitch || postBillboardRoll) {
            // The camera offset uses field_3874 and its y, z counterparts without tickDelta
            // interpolation, unlike px, py and pz.
            double dx = camPos.method_10216() - this.field_3874;
            double dy = camPos.method_10214() - this.field_3854;
            double dz = camPos.method_10215() - this.field_3871;
            // Yaw that turns the quad's local +Z toward the camera in the horizontal plane. For
            // example, a camera due +X gives pi/2, and rotateY(pi/2) maps +Z to +X.
            float cameraYawRad = (float)Math.atan2(dx, dz);
            Vector3f cameraDir = new Vector3f((float)dx, (float)dy, (float)dz);
            float cameraPitchRad;
            // With a fixed yaw, the camera vector is first turned into the quad's yawed frame, so
            // pitch is measured in that vertical plane. With billboarded yaw, pitch uses the
            // horizontal distance instead. The sign is flipped because a positive rotateX tips +Z
            // downward, so a camera 1 up and 1 ahead gives -pi/4.
            if (!billboardYaw) {
                cameraDir.rotateY(-currentYawRad);
                cameraPitchRad = -(float)Math.atan2(cameraDir.y(), cameraDir.z());
            } else {
                cameraPitchRad = -(float)Math.atan2(cameraDir.y(), Math.sqrt(cameraDir.x() * cameraDir.x() + cameraDir.z() * cameraDir.z()));
            }
            float cameraRollRad = 0.0f;
            // Camera roll is computed only when some roll axis is billboarded. It is the Z
            // component of the YXZ Euler angles of the conjugated camera rotation.
            if (billboardRoll || postBillboardRoll) {
                Quaternionf cameraRotation = new Quaternionf(camera.method_23767()).conjugate();
                Vector3f camEuler = new Vector3f();
                cameraRotation.getEulerAnglesYXZ(camEuler);
                cameraRollRad = camEuler.z;
            }
            // On each axis, a NaN keyframe swaps in the camera angle. The post rotation is
            // multiplied on the right, so it acts first, in the quad's local frame, before the
            // main rotation. Both use camera angles measured against the main yaw.
            rotation = new Quaternionf().rotateY(billboardYaw ? cameraYawRad : currentYawRad).rotateX(billboardPitch ? cameraPitchRad : currentPitchRad).rotateZ(billboardRoll ? cameraRollRad : currentRollRad);
            rotation.mul(new Quaternionf().rotateY(postBillboardYaw ? cameraYawRad : currentPostYawRad).rotateX(postBillboardPitch ? cameraPitchRad : currentPostPitchRad).rotateZ(postBillboardRoll ? cameraRollRad : currentPostRollRad));
        } else {
            // Without billboarding, the same main-times-post product is built directly from the
            // keyframe degrees.
            rotation = this.quaternionFromRotation(currentRotation).mul(this.quaternionFromRotation(currentPostRotation));
        }
        // Color and alpha are resampled with tickDelta here so fades stay smooth between steps.
        this.updateColor(tickDelta);
        this.method_3083(this.getAlpha(tickDelta));
        float sx = this.getSizeX(tickDelta);
        float sy = this.getSizeY(tickDelta);
        // Corners run bottom-left, top-left, top-right, bottom-right in the local XY plane. Before
        // rotation the quad is 2*sx by 2*sy and faces along local Z.
        Vector3f[] corners = new Vector3f[]{new Vector3f(-sx, -sy, 0.0f), new Vector3f(-sx, sy, 0.0f), new Vector3f(sx, sy, 0.0f), new Vector3f(sx, -sy, 0.0f)};
        // Each corner is rotated about the particle's centre and only then moved by the
        // camera-relative offset. Swapping these two steps would swing the quad around the camera
        // instead.
        for (Vector3f corner : corners) {
            corner.rotate(rotation);
            corner.add(px, py, pz);
        }
        float minU = this.method_18133();
        float maxU = this.method_18134();
        float minV = this.method_18135();
        float maxV = this.method_18136();
        int light = this.method_3068(tickDelta);
        // U runs from maxU at the left corners to minU at the right ones, and V from maxV at the
        // bottom to minV at the top.
        vertexConsumer.method_22912(corners[0].x, corners[0].y, corners[0].z).method_22913(maxU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912(corners[1].x, corners[1].y, corners[1].z).method_22913(maxU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912(corners[2].x, corners[2].y, corners[2].z).method_22913(minU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912(corners[3].x, corners[3].y, corners[3].z).method_22913(minU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        // The second quad lists the same corners in reverse order, each keeping its UV, so the
        // texture lines up on both sides.
        if (!this.cull) {
            // Reversed winding draws the back face too.
            vertexConsumer.method_22912(corners[3].x, corners[3].y, corners[3].z).method_22913(minU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
            vertexConsumer.method_22912(corners[2].x, corners[2].y, corners[2].z).method_22913(minU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
            vertexConsumer.method_22912(corners[1].x, corners[1].y, corners[1].z).method_22913(maxU, minV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
            vertexConsumer.method_22912(corners[0].x, corners[0].y, corners[0].z).method_22913(maxU, maxV).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        }
    }
}
