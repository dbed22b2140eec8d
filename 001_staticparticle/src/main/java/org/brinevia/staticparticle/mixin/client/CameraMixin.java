/*
 * Adds an extra rotation to the shadowed orientation quaternion field_21518 after method_19321 of
 * class_4184 returns. It reads pitch, yaw and roll for the current tickDelta from
 * CameraRotController, folds the nonzero angles into one quaternion and multiplies that quaternion
 * onto the field.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.brinevia.staticparticle.client.CameraRotController;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public class CameraMixin {

    @Shadow private Quaternionf field_21518;

    @Inject(method = "method_19321", at = @At("RETURN"))
    private void applyExtraCameraRot(class_1922 area, class_1297 focusedEntity,
                                      boolean thirdPerson, boolean inverseView,
                                      float tickDelta, CallbackInfo ci) {
        float pitch = CameraRotController.getPitch(tickDelta);
        float yaw = CameraRotController.getYaw(tickDelta);
        float roll = CameraRotController.getRoll(tickDelta);
        // With all three angles at zero the delta would be the identity, so returning early leaves
        // the field exactly as the method set it.
        if (pitch == 0.0F && yaw == 0.0F && roll == 0.0F) return;

        // Build a delta from this frame's values only
        Quaternionf delta = new Quaternionf();
        if (roll != 0.0F) {
            // JOML's rotate calls post-multiply, so the delta becomes Rz·Rx·Ry, and reordering
            // these blocks changes the result once two angles are nonzero; for example, a roll of
            // 90 degrees becomes rotateZ(1.5708).
            delta.rotateZ((float) Math.toRadians(roll));
        }
        if (pitch != 0.0F) {
            delta.rotateX((float) Math.toRadians(pitch));
        }
        if (yaw != 0.0F) {
            delta.rotateY((float) Math.toRadians(yaw));
        }
        this.field_21518.mul(delta);
    }
}
