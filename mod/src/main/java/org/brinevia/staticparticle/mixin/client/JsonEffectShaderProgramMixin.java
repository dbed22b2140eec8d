/*
 * Links the SP_Data uniform block of each program of this shader class to ClientUniformBuffer's
 * binding point. This happens once when the program is constructed and again at the start of
 * method_1277, where the shared buffer is also bound. Programs that do not declare the block are
 * skipped.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_280;

import org.brinevia.staticparticle.uniform.ClientUniformBuffer;
import org.lwjgl.opengl.GL31;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_280.class)
public class JsonEffectShaderProgramMixin {

    /**
     * Program handle used for the block lookup and binding.
     */
    @Shadow
    private int field_1521;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void staticParticleBindUniformBlock(CallbackInfo ci) {
        bindUniformBlock();
    }

    @Inject(method = "method_1277", at = @At("HEAD"))
    private void staticParticleBindUniformBlockBeforeUse(CallbackInfo ci) {
        bindUniformBlock();
        ClientUniformBuffer.INSTANCE.bind();
    }

    private void bindUniformBlock() {
        int blockIndex = GL31.glGetUniformBlockIndex(field_1521, "SP_Data");
        // A result of -1 is GL_INVALID_INDEX read as an int, meaning the program has no SP_Data
        // block. Binding an invalid index would raise a GL error, so such programs are skipped.
        if (blockIndex != -1) {
            GL31.glUniformBlockBinding(field_1521, blockIndex, ClientUniformBuffer.BINDING_POINT);
        }
    }
}
