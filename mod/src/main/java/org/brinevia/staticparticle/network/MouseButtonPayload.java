/*
 * Pairs the staticparticle:mouse_button id with a codec that writes actionId as a string, then
 * pressed and inMenu as booleans. The mixins send attack, use, pick_item, scroll_up, scroll_down
 * or a GameAction id, and scroll events always carry pressed true and inMenu false.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Client → Server
 * sends an event to the server
 */
public record MouseButtonPayload(String actionId, boolean pressed, boolean inMenu) implements class_8710 {
    public static final class_8710.class_9154<MouseButtonPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("staticparticle", "mouse_button"));
    public static final class_9139<class_2540, MouseButtonPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, MouseButtonPayload::actionId,
            class_9135.field_48547, MouseButtonPayload::pressed,
            class_9135.field_48547, MouseButtonPayload::inMenu,
            MouseButtonPayload::new
    );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
