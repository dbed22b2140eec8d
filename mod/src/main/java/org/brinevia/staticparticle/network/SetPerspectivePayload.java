/*
 * Sends a perspective index and a camera distance as a custom payload on the set_perspective
 * channel. CODEC writes the int index and then the float distance, and reads them back in that
 * order.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetPerspectivePayload(int perspectiveIndex, float cameraDistance) implements class_8710 {
    /**
     * Sentinel -1 that senders can place in perspectiveIndex. The codec transmits it like any
     * other int.
     */
    public static final int NO_PERSPECTIVE_CHANGE = -1;

    public static final class_8710.class_9154<SetPerspectivePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("staticparticle", "set_perspective"));
    public static final class_9139<class_2540, SetPerspectivePayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, SetPerspectivePayload::perspectiveIndex,
            class_9135.field_48552, SetPerspectivePayload::cameraDistance,
            SetPerspectivePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
