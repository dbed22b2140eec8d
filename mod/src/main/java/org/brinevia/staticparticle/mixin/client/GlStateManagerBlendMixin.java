/*
 * Rewrites the factors passed to the GL blend calls inside GlStateManager's _blendFuncSeparate and
 * _blendFunc, based on the mode BlendOverride returns at that moment. ADDITIVE, INVERT and
 * MULTIPLY replace the arguments before GL sees them, and any other mode leaves the caller's
 * factors as they are. In each overridden separate call the alpha pair is ONE, ZERO, so the
 * resulting alpha equals the source alpha.
 */
package org.brinevia.staticparticle.mixin.client;

import com.mojang.blaze3d.platform.GlStateManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.brinevia.staticparticle.client.BlendOverride;
import org.brinevia.staticparticle.network.RenderTextOptions;
import org.lwjgl.opengl.GL11C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(GlStateManager.class)
public abstract class GlStateManagerBlendMixin {

    @ModifyArgs(
            method = "_blendFuncSeparate",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/platform/GlStateManager;glBlendFuncSeparate(IIII)V"
            )
    )
    private static void overrideBlendFuncSeparate(Args args) {
        RenderTextOptions.BlendMode mode = BlendOverride.get();
        switch (mode) {
            // The resulting color is src × srcAlpha + dst, which brightens what lies below. For
            // example, src 0.5 at alpha 0.5 over dst 0.2 gives 0.45.
            case ADDITIVE -> setSeparateFactors(args, GL11C.GL_SRC_ALPHA, GL11C.GL_ONE, GL11C.GL_ONE, GL11C.GL_ZERO);
            // The resulting color is src × (1 − dst) + dst × (1 − srcAlpha). With src 1 at alpha 1
            // this gives 1 − dst.
            case INVERT -> setSeparateFactors(args, GL11C.GL_ONE_MINUS_DST_COLOR, GL11C.GL_ONE_MINUS_SRC_ALPHA, GL11C.GL_ONE, GL11C.GL_ZERO);
            // The resulting color is src × dst, which can only darken; the destination adds
            // nothing on its own.
            case MULTIPLY -> setSeparateFactors(args, GL11C.GL_DST_COLOR, GL11C.GL_ZERO, GL11C.GL_ONE, GL11C.GL_ZERO);
            // Any mode not listed keeps the caller's original factors.
            default -> {
            }
        }
    }

    /**
     * This hook targets the GL11 two-argument call and uses the same modes. Because there is no
     * separate alpha pair, alpha is blended with the color factors.
     */
    @ModifyArgs(
            method = "_blendFunc",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/lwjgl/opengl/GL11;glBlendFunc(II)V"
            )
    )
    private static void overrideBlendFunc(Args args) {
        RenderTextOptions.BlendMode mode = BlendOverride.get();
        switch (mode) {
            case ADDITIVE -> setSimpleFactors(args, GL11C.GL_SRC_ALPHA, GL11C.GL_ONE);
            case INVERT -> setSimpleFactors(args, GL11C.GL_ONE_MINUS_DST_COLOR, GL11C.GL_ONE_MINUS_SRC_ALPHA);
            case MULTIPLY -> setSimpleFactors(args, GL11C.GL_DST_COLOR, GL11C.GL_ZERO);
            default -> {
            }
        }
    }

    /**
     * Argument indices follow GL order: the source factor first, then the destination factor.
     */
    private static void setSimpleFactors(Args args, int source, int destination) {
        args.set(0, source);
        args.set(1, destination);
    }

    /**
     * Argument indices follow GL order: the RGB pair first, then the alpha pair, with source
     * before destination in each pair.
     */
    private static void setSeparateFactors(Args args, int sourceRgb, int destinationRgb, int sourceAlpha, int destinationAlpha) {
        args.set(0, sourceRgb);
        args.set(1, destinationRgb);
        args.set(2, sourceAlpha);
        args.set(3, destinationAlpha);
    }
}
