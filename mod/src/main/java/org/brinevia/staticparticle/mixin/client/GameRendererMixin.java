/*
 * Hooks two renderer methods at their start. In method_3192, the shared uniform buffer is uploaded
 * if it changed and then bound. In method_3196, the returned field of view is replaced with a
 * scaled value while FovController is active.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.brinevia.staticparticle.client.FovController;
import org.brinevia.staticparticle.uniform.ClientUniformBuffer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {
    @Shadow private class_310 field_4015;

    @Inject(method = "method_3192", at = @At("HEAD"))
    private void spOnRenderStart(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
        // Both steps run before the rest of method_3192, so the buffer holds current data and is
        // bound before anything in that method draws.
        ClientUniformBuffer.INSTANCE.uploadIfDirty();
        ClientUniformBuffer.INSTANCE.bind();
    }

    @Inject(method = "method_3196", at = @At("HEAD"), cancellable = true)
    private void onGetFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        double fov = field_4015.field_1690.method_41808().method_41753();
        // When the controller is inactive, cir is left alone and the original computation runs.
        // When it is active, the result is the option value times the multiplier, for example 70 ×
        // 1.5 = 105, and the original computation is skipped.
        if (FovController.isActive()) cir.setReturnValue(fov * FovController.getMultiplier(tickDelta));
    }
}
