package org.brinevia.staticparticle.client;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Extra pitch, yaw and roll (degrees) on the camera, eased from their current values to new ones over ticks.
 */
@Environment(EnvType.CLIENT)
public final class CameraRotController {
    private static final float[] start = new float[3];
    private static final float[] target = new float[3];
    private static final float[] current = new float[3];
    private static final float[] previous = new float[3];
    private static int elapsedTicks;
    private static int durationTicks;

    private CameraRotController() {}

    public static void set(float pitch, float yaw, float roll, int duration) {
        System.arraycopy(current, 0, start, 0, 3);
        target[0] = pitch;
        target[1] = yaw;
        target[2] = roll;
        elapsedTicks = 0;
        durationTicks = Math.max(0, duration);
        if (durationTicks == 0) {
            System.arraycopy(target, 0, current, 0, 3);
            System.arraycopy(target, 0, previous, 0, 3);
        }
    }

    public static void tick() {
        System.arraycopy(current, 0, previous, 0, 3);
        if (elapsedTicks < durationTicks) {
            elapsedTicks++;
            float t = elapsedTicks / (float) durationTicks;
            for (int i = 0; i < 3; i++) current[i] = start[i] + (target[i] - start[i]) * t;
        }
    }

    public static float getPitch(float tickDelta) {
        return between(0, tickDelta);
    }

    public static float getYaw(float tickDelta) {
        return between(1, tickDelta);
    }

    public static float getRoll(float tickDelta) {
        return between(2, tickDelta);
    }

    private static float between(int axis, float tickDelta) {
        return previous[axis] + (current[axis] - previous[axis]) * tickDelta;
    }

    public static void clearState() {
        for (float[] values : new float[][]{start, target, current, previous}) Arrays.fill(values, 0.0f);
        elapsedTicks = durationTicks = 0;
    }
}
