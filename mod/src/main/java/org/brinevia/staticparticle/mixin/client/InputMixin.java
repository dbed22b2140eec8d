/*
 * Forwards mouse buttons and vertical scrolling to the server as MouseButtonPayloads, running
 * before method_1601 and method_1598 of class_312. Button events are matched against the attack,
 * use and pick-item bindings, and scroll events become scroll_up or scroll_down. Nothing is sent
 * when the server does not accept that payload type.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_315;

import org.brinevia.staticparticle.network.MouseButtonPayload;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class InputMixin {

    @Shadow private class_310 field_1779;

    @Inject(method = "method_1601", at = @At("HEAD"))
    private void onMouseButton(long window, int button, int action, int mods, CallbackInfo ci) {
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_RELEASE) return;
        if (!ClientPlayNetworking.canSend(MouseButtonPayload.ID)) return;

        boolean pressed = action == GLFW.GLFW_PRESS;
        boolean inMenu = field_1779.field_1755 != null;
        class_315 opts = field_1779.field_1690;

        // Send the attack, use and pick-item bindings
        checkBinding("attack", opts.field_1886, button, pressed, inMenu);
        checkBinding("use", opts.field_1904, button, pressed, inMenu);
        checkBinding("pick_item", opts.field_1871, button, pressed, inMenu);
    }

    @Inject(method = "method_1598", at = @At("HEAD"))
    private void onMouseScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (!ClientPlayNetworking.canSend(MouseButtonPayload.ID)) return;
        // Scrolling while field_1755 is non-null sends nothing, so every scroll payload carries
        // inMenu false.
        if (field_1779.field_1755 != null) return;
        if (vertical == 0) return;

        // The sign picks the id: vertical 1.0 gives scroll_up and -2.0 gives scroll_down.
        // Horizontal is ignored, and each scroll event counts as one press with no release.
        String actionId = vertical > 0 ? "scroll_up" : "scroll_down";
        ClientPlayNetworking.send(new MouseButtonPayload(actionId, true, false));
    }

    private void checkBinding(String actionId, class_304 binding, int button, boolean pressed, boolean inMenu) {
        // method_1433 tests the binding against the button code; each binding is checked
        // separately, so a button bound to two actions sends two payloads.
        if (binding.method_1433(button)) {
            ClientPlayNetworking.send(new MouseButtonPayload(actionId, pressed, inMenu));
        }
    }
}
