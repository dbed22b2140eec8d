/*
 * Forwards mouse buttons and vertical scrolling to the server as MouseButtonPayloads, hooking the
 * head of method_1601 and method_1598 on class_312. Buttons are matched against one binding per
 * GameAction constant, and that constant's id becomes the action id. Scrolling sends scroll_up or
 * scroll_down, and both paths stop when the server does not accept the payload type.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_315;

import org.brinevia.staticparticle.action.GameAction;
import org.brinevia.staticparticle.network.MouseButtonPayload;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseMixin {
    @Shadow private class_310 field_1779;

    @Inject(method = "method_1601", at = @At("HEAD"))
    private void onMouseButton(long window, int button, int action,
                                int mods, CallbackInfo ci) {
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_RELEASE) return;
        if (!ClientPlayNetworking.canSend(MouseButtonPayload.ID)) return;

        boolean pressed = action == GLFW.GLFW_PRESS;
        boolean inMenu = field_1779.field_1755 != null;

        // A button bound to several actions sends one payload per matching action, in GameAction
        // declaration order.
        for (var gameAction : GameAction.values()) {
            var kb = getKeyBinding(gameAction);
            // The null check skips an action whose binding field is unset.
            if (kb != null && kb.method_1433(button)) {
                sendAction(gameAction.id(), pressed, inMenu);
            }
        }
    }

    @Inject(method = "method_1598", at = @At("HEAD"))
    private void onMouseScroll(long window, double horizontal, double vertical,
                                CallbackInfo ci) {
        if (!ClientPlayNetworking.canSend(MouseButtonPayload.ID)) return;
        // Scroll is not forwarded while field_1755 is non-null, so scroll payloads always send
        // pressed true and inMenu false.
        if (field_1779.field_1755 != null) return;
        if (vertical == 0) return;

        String actionId = vertical > 0 ? "scroll_up" : "scroll_down";
        sendAction(actionId, true, false);
    }

    private void sendAction(String actionId, boolean pressed, boolean inMenu) {
        ClientPlayNetworking.send(new MouseButtonPayload(actionId, pressed, inMenu));
    }

    /**
     * The switch expression must cover every GameAction constant to compile, so a new constant
     * needs a matching case here.
     */
    private class_304 getKeyBinding(GameAction action) {
        class_315 options = field_1779.field_1690;
        return switch (action) {
            case ATTACK -> options.field_1886;
            case USE -> options.field_1904;
            case PICK_ITEM -> options.field_1871;
        };
    }
}
