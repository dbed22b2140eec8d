/*
 * Forwards keyboard press and release events to the server as payloads before method_1466 handles
 * them. Each key is matched against five SpecialKeys entries and against the attack, use and
 * pick-item bindings. A SpecialKeyPayload or MouseButtonPayload goes out for each match, and each
 * kind is sent only when the server accepts that payload type.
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

    @Shadow private class_310 field_1678;

    @Inject(method = "method_1466", at = @At("HEAD"))
    private void onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // action: 0=release, 1=press, 2=repeat
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_RELEASE) return;

        boolean pressed = action == GLFW.GLFW_PRESS;
        // inMenu is true whenever field_1755 is non-null; only the binding payloads carry it, not
        // the special-key ones.
        boolean inMenu = field_1678.field_1755 != null;

        // Send special keys
        if (ClientPlayNetworking.canSend(SpecialKeyPayload.ID)) {
            for (int i = 0; i < 5; i++) {
                // The loop index 0 to 4 is sent as the key index, and a key that matches several
                // entries sends one payload per match.
                if (SpecialKeys.get(i).method_1417(key, scancode)) {
                    ClientPlayNetworking.send(new SpecialKeyPayload(i, pressed));
                }
            }
        }

        // Send the attack, use and pick-item bindings (with inMenu flag)
        if (ClientPlayNetworking.canSend(MouseButtonPayload.ID)) {
            class_315 opts = field_1678.field_1690;
            checkBinding("attack", opts.field_1886, key, scancode, pressed, inMenu);
            checkBinding("use", opts.field_1904, key, scancode, pressed, inMenu);
            checkBinding("pick_item", opts.field_1871, key, scancode, pressed, inMenu);
        }
    }

    private void checkBinding(String actionId, class_304 binding, int key, int scancode, boolean pressed, boolean inMenu) {
        if (binding.method_1417(key, scancode)) {
            ClientPlayNetworking.send(new MouseButtonPayload(actionId, pressed, inMenu));
        }
    }
}
