/*
 * Carries one input action's identifier and whether it is now pressed or released, as a custom
 * network payload. ID names its channel under the staticparticle namespace, and CODEC writes
 * actionId and then pressed, reading them back in the same order. method_56479 returns ID so the
 * payload is matched to that channel.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload informant d'un changement d'état d'une action d'entrée (appuyée ou relâchée).
 */
public record InputPayload(String actionId, boolean pressed) implements class_8710 {
    public static final class_8710.class_9154<InputPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("staticparticle", "input"));
    /**
     * The argument order here is the wire order: the String component is written before the
     * boolean, and both sides must use this same codec.
     */
    public static final class_9139<class_2540, InputPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, InputPayload::actionId,
                    class_9135.field_48547, InputPayload::pressed,
                    InputPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
