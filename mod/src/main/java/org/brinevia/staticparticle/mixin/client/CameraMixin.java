/*
 * Adds an extra rotation offset and a replacement third-person distance to the camera's
 * method_19321. During that method, the argument of its method_19318 call is replaced with
 * CameraDistanceState's distance. After the method returns, the pitch, yaw and roll read from
 * CameraRotController for the current tick delta are multiplied onto the shadowed orientation
 * quaternion.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.brinevia.staticparticle.CameraDistanceState;
import org.brinevia.staticparticle.client.CameraRotController;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public class CameraMixin {

    /**
     * The orientation quaternion is mutated in place once the update has finished.
     */
    @Shadow
    private Quaternionf field_21518;

    /**
     * The stub body is linked to the target's real method, so the 0 here is never returned.
     */
    @Shadow
    private float method_19318(float f) {
        return 0.0f;
    }

    @Inject(method = "method_19321", at = @At("RETURN"))
    private void applyExtraCameraRot(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        float pitch = CameraRotController.getPitch(tickDelta);
        float yaw = CameraRotController.getYaw(tickDelta);
        float roll = CameraRotController.getRoll(tickDelta);

        // When all three are zero the computed orientation is left exactly as it is.
        if (pitch == 0.0F && yaw == 0.0F && roll == 0.0F) return;

        // Extra rotation on top of the camera: roll on Z, then pitch on X, then yaw on Y.
        Quaternionf offset = new Quaternionf();
        if (roll != 0) offset.rotateZ((float) Math.toRadians(roll));
        if (pitch != 0) offset.rotateX((float) Math.toRadians(pitch));
        if (yaw != 0) offset.rotateY((float) Math.toRadians(yaw));

        // Right-multiplying applies the offset in the camera's local frame, after the orientation
        // the update produced.
        field_21518.mul(offset);
    }

    @Redirect(
            method = "method_19321",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4184;method_19318(F)F"
            )
    )
    private float redirectThirdPersonDistance(class_4184 camera, float originalDistance) {
        // The original argument is discarded, so the distance always comes from
        // CameraDistanceState.
        return this.method_19318(CameraDistanceState.getThirdPersonCameraDistance());
    }
}
