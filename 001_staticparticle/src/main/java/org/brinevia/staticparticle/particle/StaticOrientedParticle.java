package org.brinevia.staticparticle.particle;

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

/**
 * A 2D quad particle with:
 *   - Static rotation (deg, set at spawn) followed by a post-rotation, both computed per-frame.
 *   - Individual start/mid/end size triplets for height and width, each interpolated via a
 *     quadratic Bézier curve keyed on particle age (P0 → P1 → P2).
 *   - Individual start/mid/end alpha triplet, interpolated via a quadratic Bézier curve
 *     keyed on particle age.
 *   - Per-axis billboard locking: each of pitch (X), yaw (Y), roll (Z) can independently
 *     be locked to the camera at render time; unlocked axes use their static rotation value.
 */
@Environment(EnvType.CLIENT)
public class StaticOrientedParticle extends class_4003 {
    // --- Rotation ---
    private final float pitchRad;   // static rotation around local X axis (radians)
    /**
     * Because of the negation, a yaw of 90 degrees is stored as -π/2.
     */
    private final float yawRad;     // static rotation around local Y axis (radians, negated)
    private final float rollRad;    // static rotation around local Z axis (radians)

    // --- Billboard locks ---
    // When true, the camera's corresponding angle is injected at render time,
    // overriding the corresponding static rotation value (but not the others).
    private final boolean billboardYaw;
    private final boolean billboardPitch;
    private final boolean billboardRoll;

    // --- Post rotation (applied after the base rotation) ---
    private final float postPitchRad;
    private final float postYawRad;
    private final float postRollRad;

    // --- Post rotation billboard locks ---
    // When true, the camera's corresponding angle overrides the post rotation value.
    private final boolean postBillboardYaw;
    private final boolean postBillboardPitch;
    private final boolean postBillboardRoll;

    // --- Size curve keyed on particle age: start, mid (control P1), end ---
    private final float startSizeX, midSizeX, endSizeX;
    private final float startSizeY, midSizeY, endSizeY;

    // --- Alpha curve keyed on particle age: start, mid (control P1), end ---
    private final float startAlpha, midAlpha, endAlpha;

    private final boolean cull;

    /**
     * The size triplets are ordered mid, start, end. The alpha triplet is alpha, startAlpha,
     * endAlpha, and alpha becomes the mid point.
     */
    protected StaticOrientedParticle(
            class_638 world, double x, double y, double z,
            class_4002 spriteProvider,
            float midSizeX,   float startSizeX,   float endSizeX,
            float midSizeY,   float startSizeY,   float endSizeY,
            float red,        float green,         float blue,
            float alpha,      float startAlpha,     float endAlpha,
            int lifetime,
            float pitchDeg, float yawDeg, float rollDeg,
            boolean billboardPitch, boolean billboardYaw, boolean billboardRoll,
            float postPitchDeg, float postYawDeg, float postRollDeg,
            boolean postBillboardPitch, boolean postBillboardYaw, boolean postBillboardRoll,
            boolean cull,
            class_5819 random) {
        super(world, x, y, z);

        // Lifetime is the divisor for the curve time t in the size and alpha getters.
        this.field_3847 = lifetime;

        // Store billboard locks
        this.billboardPitch = billboardPitch;
        this.billboardYaw   = billboardYaw;
        this.billboardRoll  = billboardRoll;

        // A NaN angle, such as one from a billboard keyword, becomes 0 rad. Locking depends only
        // on the boolean flags, so a NaN angle without its flag just renders as 0.
        this.pitchRad = Float.isNaN(pitchDeg) ? 0 : (float) Math.toRadians(pitchDeg);
        // Yaw is negated before conversion.
        this.yawRad   = Float.isNaN(yawDeg)   ? 0 : (float) Math.toRadians(-yawDeg);
        this.rollRad  = Float.isNaN(rollDeg)  ? 0 : (float) Math.toRadians(rollDeg);

        // Store post-billboard locks
        this.postBillboardPitch = postBillboardPitch;
        this.postBillboardYaw   = postBillboardYaw;
        this.postBillboardRoll  = postBillboardRoll;

        this.postPitchRad = Float.isNaN(postPitchDeg) ? 0 : (float) Math.toRadians(postPitchDeg);
        this.postYawRad   = Float.isNaN(postYawDeg)   ? 0 : (float) Math.toRadians(-postYawDeg);
        this.postRollRad  = Float.isNaN(postRollDeg)  ? 0 : (float) Math.toRadians(postRollDeg);

        // Store size curve endpoints
        this.startSizeX = startSizeX;
        this.midSizeX   = midSizeX;
        this.endSizeX   = endSizeX;
        this.startSizeY = startSizeY;
        this.midSizeY   = midSizeY;
        this.endSizeY   = endSizeY;

        // Store alpha curve endpoints
        this.startAlpha = startAlpha;
        this.midAlpha   = alpha;
        this.endAlpha   = endAlpha;

        this.cull = cull;

        this.method_34753(0, 0, 0);
        // The sprite is chosen once, here. Nothing in this class sets it again.
        this.method_18141(spriteProvider.method_18139(random));
        this.method_3087(0.1F);

        this.method_3084(red, green, blue);
        // Alpha starts at startAlpha until the first tick; afterwards it is
        // overwritten in both tick and render.
        this.method_3083(startAlpha);
    }

    /**
     * Evaluates a quadratic Bézier curve at normalised time t ∈ [0, 1].
     *
     * P0 is the start value, P2 is the end value, P1 is a derived control point chosen so
     * the evaluated midpoint (t = 0.5) lands on `mid`:
     *
     *   P1 = 2 * mid − 0.5 * (start + end)
     *
     * Uses the standard Bernstein polynomial: B(t) = (1−t)²·P0 + 2(1−t)t·P1 + t²·P2
     */
    private float bezier(float t, float start, float mid, float end) {
        // Example: start 0, mid 1, end 0 gives p1 = 2, and B(0.5) = 0.5 * 2 = 1. Values between
        // the points are not clamped. For start 0, mid 0.9, end 1, B(0.7) is about 1.036.
        float p1    = 2.0f * mid - 0.5f * (start + end);
        float omt   = 1.0f - t;
        return omt * omt * start + 2.0f * omt * t * p1 + t * t * end;
    }

    /** X (width) half-size of this particle at the given partial tick. */
    public float getSizeX(float tickDelta) {
        // The clamp holds the end value once age passes lifetime. Example: lifetime 20, age 10,
        // tickDelta 0.5 gives t = 0.525.
        float t = Math.min(1.0f, (field_3866 + tickDelta) / field_3847);
        return bezier(t, startSizeX, midSizeX, endSizeX);
    }

    /** Y (height) half-size of this particle at the given partial tick. */
    public float getSizeY(float tickDelta) {
        float t = Math.min(1.0f, (field_3866 + tickDelta) / field_3847);
        return bezier(t, startSizeY, midSizeY, endSizeY);
    }

    /** Alpha of this particle at the given partial tick, via the quadratic Bézier alpha curve. */
    private float getAlpha(float tickDelta) {
        float t = Math.min(1.0f, (field_3866 + tickDelta) / field_3847);
        return bezier(t, startAlpha, midAlpha, endAlpha);
    }

    /**
     * Updates the particle's alpha each tick so that it reflects the particle's current age.
     */
    @Override
    public void method_3070() {
        super.method_3070();
        // Tick uses tickDelta 0. Render recomputes alpha with the real partial tick.
        method_3083(getAlpha(0f));
    }

    /**
     * Only the X curve is returned here. The Y curve is read only in the render method.
     */
    public float method_18132(float tickDelta) {
        return getSizeX(tickDelta);
    }

    public class_3999 method_18122() {
        return class_3999.field_17829; // translucent
    }

    /**
     * The tint argument is ignored, so the light value is the same constant for every frame and
     * position.
     */
    public int method_3068(float tint) {
        return 15728880;
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 camPos = camera.method_19326();

        // The position is interpolated between the previous and current values, then offset by the
        // camera position before narrowing to float.
        float currentX = (float)(class_3532.method_16436(tickDelta, this.field_3858, this.field_3874) - camPos.method_10216());
        float currentY = (float)(class_3532.method_16436(tickDelta, this.field_3838, this.field_3854) - camPos.method_10214());
        float currentZ = (float)(class_3532.method_16436(tickDelta, this.field_3856, this.field_3871) - camPos.method_10215());

        // --- Build full rotation: base rotation then post rotation ---
        //
        // For each axis, if the corresponding billboard lock is set the camera angle
        // is used instead of the static value. Unlocked axes always use their static value.
        // All angles are in radians.

        Quaternionf preRotation;
        // With every lock off, the billboard branch would build the same quaternion. This path
        // only skips the camera math. Any new lock flag has to be added to this condition.
        if (!this.billboardYaw && !this.billboardPitch && !this.billboardRoll && !this.postBillboardYaw && !this.postBillboardPitch && !this.postBillboardRoll) {
            // Fast path: no billboard locks active — skip all camera angle computation.
            preRotation = new Quaternionf()
                    .rotateY(this.yawRad)
                    .rotateX(this.pitchRad)
                    .rotateZ(this.rollRad);
            Quaternionf postRotation = new Quaternionf()
                .rotateY(this.postYawRad)
                .rotateX(this.postPitchRad)
                .rotateZ(this.postRollRad);
            preRotation.mul(postRotation);
        } else {
            // Billboard path: compute camera angles once, reuse for both phases.
            double dx = (double) camPos.method_10216() - this.field_3874;
            double dy = (double) camPos.method_10214() - this.field_3854;
            double dz = (double) camPos.method_10215() - this.field_3871;

            // Yaw of camera direction in world space, in radians.
            float camPreYawRad   = (float) Math.atan2(dx, dz);
            // Use a temp Vector3f to compute camera-relative pitch.
            Vector3f localDir = new Vector3f((float) dx, (float) dy, (float) dz);
            float camPrePitchRad;
            // With yaw unlocked, the direction is turned into the particle's own yaw frame, so
            // pitch tilts the quad toward the camera about its fixed yaw. With yaw locked, the
            // horizontal distance is used instead. A camera straight above gives ±π/2.
            if (!this.billboardYaw) {
                localDir.rotateY(-this.yawRad);
                camPrePitchRad = -(float) Math.atan2(localDir.y(), localDir.z());
            } else {
                // If yaw is locked, pitch should still be looking at camera.
                camPrePitchRad = -(float) Math.atan2(localDir.y(), Math.sqrt(localDir.x() * localDir.x() + localDir.z() * localDir.z()));
            }

            // Camera roll relative to world, from the view rotation quaternion.
            // Extract Euler angles once and read v.z (roll component in YXZ order).
            float camPreRollRad = 0f;
            // Roll is computed only when a roll lock needs it. Otherwise it stays 0 and goes
            // unused.
            if (this.billboardRoll || this.postBillboardRoll) {
                Quaternionf viewRot = new Quaternionf(camera.method_23767()).conjugate();
                Vector3f tempV = new Vector3f();
                viewRot.getEulerAnglesYXZ(tempV);
                camPreRollRad = tempV.z; // radians
            }

            preRotation = new Quaternionf()
                    .rotateY(this.billboardYaw   ? camPreYawRad   : this.yawRad)
                    .rotateX(this.billboardPitch ? camPrePitchRad : this.pitchRad)
                    .rotateZ(this.billboardRoll  ? camPreRollRad  : this.rollRad);

            // pre.mul(post) forms pre * post, so when corners are rotated, the post rotation acts
            // in the frame already turned by the base rotation. Post locks reuse the same camera
            // angles as the base phase.
            preRotation.mul(new Quaternionf()
                .rotateY(this.postBillboardYaw ? camPreYawRad : this.postYawRad)
                .rotateX(this.postBillboardPitch ? camPrePitchRad : this.postPitchRad)
                .rotateZ(this.postBillboardRoll ? camPreRollRad : this.postRollRad));
        }

        // This overwrites the per-tick alpha so fading stays smooth between ticks.
        this.method_3083(getAlpha(tickDelta));

        float sizeX = this.getSizeX(tickDelta);
        float sizeY = this.getSizeY(tickDelta);

        // Sizes are half-extents. sizeX 0.25 gives a quad 0.5 wide.
        Vector3f[] corners = new Vector3f[]{
                new Vector3f(-sizeX, -sizeY, 0.0F),
                new Vector3f(-sizeX,  sizeY, 0.0F),
                new Vector3f( sizeX,  sizeY, 0.0F),
                new Vector3f( sizeX, -sizeY, 0.0F)
        };

        for (Vector3f corner : corners) {
            corner.rotate(preRotation);
            corner.add(currentX, currentY, currentZ);
        }

        float u0 = this.method_18133();
        float u1 = this.method_18134();
        float v0 = this.method_18135();
        float v1 = this.method_18136();
        int light = this.method_3068(tickDelta);

        // The -X edge takes u1 and the +Y edge takes v0, so the texture's u runs opposite to the
        // quad's +X.
        vertexConsumer.method_22912(corners[0].x, corners[0].y, corners[0].z)
                .method_22913(u1, v1).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912(corners[1].x, corners[1].y, corners[1].z)
                .method_22913(u1, v0).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912(corners[2].x, corners[2].y, corners[2].z)
                .method_22913(u0, v0).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        vertexConsumer.method_22912(corners[3].x, corners[3].y, corners[3].z)
                .method_22913(u0, v1).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);

        // if the face opted out of back-face culling we add a back-face
        if (!this.cull) {
            // The same corners are emitted in reverse order, which flips the winding so the quad
            // also shows from behind. Each corner keeps its UV, so the back shows the image
            // mirrored.
            vertexConsumer.method_22912(corners[3].x, corners[3].y, corners[3].z)
                    .method_22913(u0, v1).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
            vertexConsumer.method_22912(corners[2].x, corners[2].y, corners[2].z)
                    .method_22913(u0, v0).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
            vertexConsumer.method_22912(corners[1].x, corners[1].y, corners[1].z)
                    .method_22913(u1, v0).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
            vertexConsumer.method_22912(corners[0].x, corners[0].y, corners[0].z)
                    .method_22913(u1, v1).method_22915(this.field_3861, this.field_3842, this.field_3859, this.field_3841).method_60803(light);
        }
    }
}
