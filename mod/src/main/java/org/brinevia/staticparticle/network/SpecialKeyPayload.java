/*
 * Pairs the staticparticle:special_key id with a codec that writes keyIndex with the field_49675
 * integer codec, then pressed as a boolean. KeyboardMixin fills keyIndex with 0 to 4, the position
 * of the matching SpecialKeys entry.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Client → Server
 * sends a special key press/release event
 */
public record SpecialKeyPayload(int keyIndex, boolean pressed) implements class_8710 {
    public static final class_8710.class_9154<SpecialKeyPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("staticparticle", "special_key"));
    public static final class_9139<class_2540, SpecialKeyPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, SpecialKeyPayload::keyIndex,
            class_9135.field_48547, SpecialKeyPayload::pressed,
            SpecialKeyPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
