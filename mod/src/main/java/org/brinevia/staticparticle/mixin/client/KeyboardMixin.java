/*
 * Reports key presses and releases to the server at the start of the key callback method_1466. The
 * callback is not cancelled, so the game still handles the key. Three groups are checked, each
 * only when the server can receive that payload type: special keys by index, seven movement
 * bindings as InputPayload, and three action bindings as MouseButtonPayload together with an
 * in-menu flag. A key that matches several bindings sends one payload per match.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_315;

import org.brinevia.staticparticle.client.SpecialKeys;
import org.brinevia.staticparticle.network.InputPayload;
import org.brinevia.staticparticle.network.MouseButtonPayload;
import org.brinevia.staticparticle.network.SpecialKeyPayload;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public class KeyboardMixin {

    @Shadow
    private class_310 field_1678;

    @Inject(method = "method_1466", at = @At("HEAD"))
    private void onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // Repeat events and any other action codes are dropped, so each physical press yields at
        // most one press and one release per matching binding.
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_RELEASE) return;

        boolean pressed = action == GLFW.GLFW_PRESS;
        // inMenu is true when field_1755 is non-null; only the action payloads carry this flag.
        boolean inMenu = field_1678.field_1755 != null;

        if (ClientPlayNetworking.canSend(SpecialKeyPayload.ID)) {
            // The loop index is the id that gets sent, which ties each payload to the key at that
            // position in SpecialKeys.
            for (int i = 0; i < SpecialKeys.COUNT; i++) {
                if (SpecialKeys.get(i).method_1417(key, scancode)) {
                    ClientPlayNetworking.send(new SpecialKeyPayload(i, pressed));
                }
            }
        }

        if (ClientPlayNetworking.canSend(InputPayload.ID)) {
            // The ids such as "forward" are the strings the server receives for each matched
            // binding.
            class_315 opts = field_1678.field_1690;
            checkInputBinding("forward", opts.field_1894, key, scancode, pressed); // Key forward
            checkInputBinding("back", opts.field_1881, key, scancode, pressed);    // Key back
            checkInputBinding("left", opts.field_1913, key, scancode, pressed);    // Key left
            checkInputBinding("right", opts.field_1849, key, scancode, pressed);   // Key right
            checkInputBinding("jump", opts.field_1903, key, scancode, pressed);    // Key jump
            checkInputBinding("sprint", opts.field_1867, key, scancode, pressed);  // Key sprint
            checkInputBinding("sneak", opts.field_1832, key, scancode, pressed);   // Key sneak
        }

        // The attack, use and pick_item bindings are sent through the mouse-button payload even
        // when matched from a keyboard event.
        if (ClientPlayNetworking.canSend(MouseButtonPayload.ID)) {
            class_315 opts = field_1678.field_1690;
            checkBinding("attack", opts.field_1886, key, scancode, pressed, inMenu);   // Key attack
            checkBinding("use", opts.field_1904, key, scancode, pressed, inMenu);      // Key use
            checkBinding("pick_item", opts.field_1871, key, scancode, pressed, inMenu); // Key pick_item
        }
    }

    /**
     * Sends nothing when the binding does not match this key and scancode.
     */
    private void checkBinding(String actionId, class_304 binding, int key, int scancode, boolean pressed, boolean inMenu) {
        if (binding.method_1417(key, scancode)) {
            ClientPlayNetworking.send(new MouseButtonPayload(actionId, pressed, inMenu));
        }
    }

    /**
     * Works like checkBinding, but its payload carries no in-menu flag.
     */
    private void checkInputBinding(String actionId, class_304 binding, int key, int scancode, boolean pressed) {
        if (binding.method_1417(key, scancode)) {
            ClientPlayNetworking.send(new InputPayload(actionId, pressed));
        }
    }
}
