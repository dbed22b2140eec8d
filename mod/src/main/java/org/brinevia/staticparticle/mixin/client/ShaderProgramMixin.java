/*
 * Performs the same SP_Data block binding as the other shader program mixin, for programs of
 * class_5944. Binding happens at construction and at the start of method_34586, where the shared
 * buffer is also bound. Every attempt is logged: at info level when the block exists and at debug
 * level when it does not.
 */
package org.brinevia.staticparticle.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5944;

import org.brinevia.staticparticle.uniform.ClientUniformBuffer;
import org.lwjgl.opengl.GL31;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_5944.class)
public class ShaderProgramMixin {

    /**
     * A single named logger shared by every instance of the target class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("staticparticle-uniforms");

    @Shadow
    private int field_29493;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void staticParticleBindUniformBlock(CallbackInfo ci) {
        bindUniformBlock();
    }

    /**
     * Runs on each call, so a program with the block logs one info line every time this method is
     * entered.
     */
    @Inject(method = "method_34586", at = @At("HEAD"))
    private void staticParticleBindUniformBlockBeforeUse(CallbackInfo ci) {
        bindUniformBlock();
        ClientUniformBuffer.INSTANCE.bind();
    }

    private void bindUniformBlock() {
        int blockIndex = GL31.glGetUniformBlockIndex(field_29493, "SP_Data");
        // GL reports a missing block as -1 when the index is read as an int; only a valid index is
        // bound.
        if (blockIndex != -1) {
            GL31.glUniformBlockBinding(field_29493, blockIndex, ClientUniformBuffer.BINDING_POINT);
            LOGGER.info("Bound SP_Data for shader program {} to UBO point {}", field_29493, ClientUniformBuffer.BINDING_POINT);
        } else {
            LOGGER.debug("Shader program {} has no SP_Data block", field_29493);
        }
    }
}
