/*
 * Defines the staticparticle:camera_rot payload: pitch, yaw and roll as floats plus an int
 * durationTicks. The composite codec writes and reads these values in the argument order given to
 * method_56905 and rebuilds the record through its constructor. Unlike the other payloads here, it
 * is typed on class_9129 rather than class_2540.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CameraRotPayload(float pitch, float yaw, float roll, int durationTicks) implements class_8710 {
    public static final class_8710.class_9154<CameraRotPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("staticparticle", "camera_rot"));
    public static final class_9139<class_9129, CameraRotPayload> CODEC = class_9139.method_56905(
            class_9135.field_48552, CameraRotPayload::pitch,
            class_9135.field_48552, CameraRotPayload::yaw,
            class_9135.field_48552, CameraRotPayload::roll,
            class_9135.field_49675, CameraRotPayload::durationTicks,
            CameraRotPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
