/*
 * Defines the staticparticle:set_fov payload, which carries an operation string, a float value, an
 * interpType string and an int durationTicks. The codec built by method_56905 encodes and decodes
 * these four in declaration order and rebuilds the record through its constructor; method_56479
 * returns the shared ID.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetFovPayload(String operation, float value, String interpType, int durationTicks) implements class_8710 {
    public static final class_8710.class_9154<SetFovPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("staticparticle", "set_fov"));
    public static final class_9139<class_2540, SetFovPayload> CODEC = class_9139.method_56905(
            class_9135.field_48554, SetFovPayload::operation,
            class_9135.field_48552, SetFovPayload::value,
            class_9135.field_48554, SetFovPayload::interpType,
            class_9135.field_49675, SetFovPayload::durationTicks,
            SetFovPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
