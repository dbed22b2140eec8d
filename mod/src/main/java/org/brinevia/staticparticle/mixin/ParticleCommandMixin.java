/*
 * Intercepts the target's execute method at its start and, for the two static effect types,
 * rebuilds the effect from its raw text fields before running it. Each raw text is parsed and
 * randomized once per call: sizes, colors, alpha, lifetime and, for the oriented type, rotation
 * and post-rotation sequences. The fields are resolved in a fixed order. The first parse failure
 * is sent to the command source and the call is cancelled with a result of 0. On success the
 * original execute runs through ParticleCommandInvoker with the resolved effect, and the call is
 * cancelled so the target's own body does not also run. Effects with no raw text, and parameters
 * of any other type, fall through untouched.
 */
package org.brinevia.staticparticle.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2394;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3089;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import org.brinevia.staticparticle.particle.RotationParser;
import org.brinevia.staticparticle.particle.SequenceParser;
import org.brinevia.staticparticle.particle.StaticOrientedParticleEffect;
import org.brinevia.staticparticle.particle.StaticParticleEffect;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3089.class)
public abstract class ParticleCommandMixin {

    /**
     * Runs before the target body and is cancellable, so a handler can set the return value and
     * skip the body. The descriptor fixes the parameter list, and onExecute's leading parameters
     * must match it in the same order.
     */
    @Inject(
            method = "method_13491(Lnet/minecraft/class_2168;Lnet/minecraft/class_2394;Lnet/minecraft/class_243;Lnet/minecraft/class_243;FIZLjava/util/Collection;)I",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void onExecute(class_2168 source, class_2394 parameters, class_243 pos, class_243 delta, float speed, int count, boolean force, Collection<class_3222> viewers, CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {
        // Obtained once per call and passed to every parser below, so all fields of one execution
        // draw from this one generator.
        class_5819 random = class_5819.method_43047();

        // Each effect takes at most one branch. For any other parameter type cir is left alone and
        // the target body runs as usual.
        if (parameters instanceof StaticOrientedParticleEffect effect) {
            handleStaticOrientedParticle(source, effect, pos, delta, speed, count, force, viewers, random, cir);
        } else if (parameters instanceof StaticParticleEffect staticParticle) {
            handleStaticParticle(source, staticParticle, pos, delta, speed, count, force, viewers, random, cir);
        }
    }

    /**
     * A field with raw text is parsed and replaces the stored value; a field without raw text
     * keeps the effect's stored value.
     */
    private static void handleStaticOrientedParticle(class_2168 source, StaticOrientedParticleEffect effect, class_243 pos, class_243 delta, float speed, int count, boolean force, Collection<class_3222> viewers, class_5819 random, CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {
        boolean hasRawRotation = !effect.rawRotation().isEmpty();
        boolean hasRawPostRotation = !effect.rawPostRotation().isEmpty();
        // Raw text on either size axis counts here, but each axis is resolved separately below, so
        // a parsed axis can be combined with a stored one.
        boolean hasRawSizes = !effect.rawSizeX().isEmpty() || !effect.rawSizeY().isEmpty();
        boolean hasRawColor = !effect.rawColor().isEmpty();
        boolean hasRawAlpha = !effect.rawAlpha().isEmpty();
        boolean hasRawLifetime = !effect.rawLifetime().isEmpty();

        // With nothing to parse, cir is not cancelled and the target body runs with the effect
        // unchanged.
        if (!hasRawRotation && !hasRawPostRotation && !hasRawSizes && !hasRawColor && !hasRawAlpha && !hasRawLifetime) return;

        // Its two components are passed to both the rotation parser and the post-rotation parser.
        class_241 contextRot = source.method_9210();
        
        RotationParser.RotationSequence rotationSequenceData;
        try {
            // Without raw text, the stored sequence is used if it is non-empty. Otherwise the
            // first three entries of rotation() are wrapped as a one-element sequence, for example
            // [10, 20, 30] becomes [[10, 20, 30]], paired with the stored weights. In that case
            // rotation() must hold at least three entries.
            rotationSequenceData = hasRawRotation ? RotationParser.parseSequence(effect.rawRotation(), contextRot.field_1343, contextRot.field_1342, random) : new RotationParser.RotationSequence(effect.rotationSequence() != null && !effect.rotationSequence().isEmpty() ? effect.rotationSequence() : List.of(List.of(effect.rotation().get(0), effect.rotation().get(1), effect.rotation().get(2))), effect.rotationWeights());
        } catch (IllegalArgumentException e) {
            // Parsing stops at the first failing field: the message goes to the source, the
            // command returns 0, and later fields are never parsed.
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid rotation string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        RotationParser.RotationSequence postRotationSequenceData;
        try {
            // Uses the same fallback as rotation, applied to the post-rotation fields and their
            // weights.
            postRotationSequenceData = hasRawPostRotation ? RotationParser.parseSequence(effect.rawPostRotation(), contextRot.field_1343, contextRot.field_1342, random) : new RotationParser.RotationSequence(effect.postRotationSequence() != null && !effect.postRotationSequence().isEmpty() ? effect.postRotationSequence() : List.of(List.of(effect.postRotation().get(0), effect.postRotation().get(1), effect.postRotation().get(2))), effect.postRotationWeights());
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid post_rotation string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        List<Float> sizeX, sizeY;
        try {
            // Each axis is handled independently. A failure on either axis is caught below and
            // reported as a size error.
            sizeX = !effect.rawSizeX().isEmpty() ? resolveNumericSequence(effect.rawSizeX(), random) : effect.sizeX();
            sizeY = !effect.rawSizeY().isEmpty() ? resolveNumericSequence(effect.rawSizeY(), random) : effect.sizeY();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid size string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        List<List<Float>> color;
        try {
            // Each color entry is itself a list of floats, whether it comes from
            // parseColorSequence or from the stored color().
            color = !effect.rawColor().isEmpty() ? resolveColorSequence(effect.rawColor(), random) : effect.color();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid color string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        List<Float> alpha;
        try {
            alpha = !effect.rawAlpha().isEmpty() ? resolveNumericSequence(effect.rawAlpha(), random) : effect.alpha();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid alpha string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        int lifetime;
        try {
            // Without raw text, the stored integer lifetime is kept.
            lifetime = !effect.rawLifetime().isEmpty() ? resolveLifetime(effect.rawLifetime(), random) : effect.lifetime();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid lifetime string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        // The single rotation and post-rotation values are the first element of each sequence, so
        // both sequences must be non-empty. Cull, texture mode and the size, color and alpha
        // weights are copied from the input effect. The rotation weights come from the resolved
        // sequence data.
        StaticOrientedParticleEffect resolved = new StaticOrientedParticleEffect(
                sizeX, sizeY, color, alpha, lifetime,
                rotationSequenceData.values().getFirst(), postRotationSequenceData.values().getFirst(),
                effect.cull(), effect.textureMode(),
                effect.sizeXWeights(), effect.sizeYWeights(), effect.colorWeights(), effect.alphaWeights(),
                rotationSequenceData.values(), rotationSequenceData.weights(),
                postRotationSequenceData.values(), postRotationSequenceData.weights()
        );

        // Returns the original execute's result for the resolved effect. Cancelling prevents the
        // body from running again with the unresolved effect.
        cir.setReturnValue(ParticleCommandInvoker.invokeExecute(source, resolved, pos, delta, speed, count, force, viewers));
        cir.cancel();
    }

    /**
     * Follows the same flow as the oriented handler with a single size list and no rotations or
     * cull.
     */
    private static void handleStaticParticle(class_2168 source, StaticParticleEffect effect, class_243 pos, class_243 delta, float speed, int count, boolean force, Collection<class_3222> viewers, class_5819 random, CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {
        boolean hasRawSizes = !effect.rawSize().isEmpty();
        boolean hasRawColor = !effect.rawColor().isEmpty();
        boolean hasRawAlpha = !effect.rawAlpha().isEmpty();
        boolean hasRawLifetime = !effect.rawLifetime().isEmpty();

        // When no field has raw text, cir stays untouched and the original body handles the
        // effect.
        if (!hasRawSizes && !hasRawColor && !hasRawAlpha && !hasRawLifetime) return;

        List<Float> size;
        try {
            size = !effect.rawSize().isEmpty() ? resolveNumericSequence(effect.rawSize(), random) : effect.size();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid size string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        List<List<Float>> color;
        try {
            color = !effect.rawColor().isEmpty() ? resolveColorSequence(effect.rawColor(), random) : effect.color();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid color string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        List<Float> alpha;
        try {
            alpha = !effect.rawAlpha().isEmpty() ? resolveNumericSequence(effect.rawAlpha(), random) : effect.alpha();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid alpha string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        int lifetime;
        try {
            lifetime = !effect.rawLifetime().isEmpty() ? resolveLifetime(effect.rawLifetime(), random) : effect.lifetime();
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("[staticparticle] Invalid lifetime string: " + e.getMessage()));
            cir.setReturnValue(0);
            cir.cancel();
            return;
        }

        // Texture mode and all weight lists come unchanged from the input effect.
        StaticParticleEffect resolved = new StaticParticleEffect(size, color, alpha, lifetime, effect.textureMode(), effect.sizeWeights(), effect.colorWeights(), effect.alphaWeights());
        cir.setReturnValue(ParticleCommandInvoker.invokeExecute(source, resolved, pos, delta, speed, count, force, viewers));
        cir.cancel();
    }

    /**
     * Any IllegalArgumentException from SequenceParser propagates to the handler's catch for the
     * field being parsed.
     */
    private static List<Float> resolveNumericSequence(String raw, class_5819 random) {
        return SequenceParser.parseSequence(raw, random);
    }

    private static List<List<Float>> resolveColorSequence(String raw, class_5819 random) {
        return SequenceParser.parseColorSequence(raw, random);
    }

    private static int resolveLifetime(String raw, class_5819 random) {
        return SequenceParser.parseLifetime(raw, random);
    }

}
