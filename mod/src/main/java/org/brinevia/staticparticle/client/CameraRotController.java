package org.brinevia.staticparticle.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Extra pitch, yaw and roll (degrees) on the camera, eased from their current values to new ones over ticks.
 */
@Environment(EnvType.CLIENT)
public final class CameraRotController {
    /**
     * Every axis rests at 0 degrees, so clearing means no extra rotation.
     */
    private static final EasedValue PITCH = new EasedValue(0.0f);
    private static final EasedValue YAW = new EasedValue(0.0f);
    private static final EasedValue ROLL = new EasedValue(0.0f);

    private CameraRotController() {}

    /**
     * All three axes ease linearly over the same duration, starting from their current values. A
     * duration of 0 or less jumps at once.
     */
    public static void set(float pitch, float yaw, float roll, int duration) {
        PITCH.easeTo(pitch, duration, FovController.InterpType.LINEAR);
        YAW.easeTo(yaw, duration, FovController.InterpType.LINEAR);
        ROLL.easeTo(roll, duration, FovController.InterpType.LINEAR);
    }

    public static void tick() {
        PITCH.tick();
        YAW.tick();
        ROLL.tick();
    }

    public static float getPitch(float tickDelta) {
        return PITCH.get(tickDelta);
    }

    public static float getYaw(float tickDelta) {
        return YAW.get(tickDelta);
    }

    public static float getRoll(float tickDelta) {
        return ROLL.get(tickDelta);
    }

    public static void clearState() {
        PITCH.clear();
        YAW.clear();
        ROLL.clear();
    }
}
