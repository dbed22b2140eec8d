/*
 * Intercepts the start of class_3089's method_13491, which takes a source, particle parameters, a
 * position, a delta, a speed, a count, a force flag and viewers, and resolves the string-valued
 * fields of the two static particle effect types before that method runs. If the parameters carry
 * any non-empty raw string, each one is parsed into a concrete number. Values are drawn from one
 * shared random. A new effect is built from the results, and the target method is re-run with it
 * through ParticleCommandInvoker while the original call is cancelled. Any parse failure reports a
 * message to the source and cancels with a result of 0. Effects of other types, or with no raw
 * strings, fall through to the unmodified method.
 */
package org.brinevia.staticparticle.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2394;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3089;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import org.brinevia.staticparticle.particle.RangeParser;
import org.brinevia.staticparticle.particle.RotationParser;
import org.brinevia.staticparticle.particle.StaticOrientedParticleEffect;
import org.brinevia.staticparticle.particle.StaticParticleEffect;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3089.class)
public abstract class ParticleCommandMixin {

	/**
	 * Runs at HEAD with cancellable set so the handlers can replace the return value. The oriented
	 * type is tested first, so an effect that is an instance of both types takes the oriented
	 * path.
	 */
	@Inject(method = "method_13491(Lnet/minecraft/class_2168;Lnet/minecraft/class_2394;Lnet/minecraft/class_243;Lnet/minecraft/class_243;FIZLjava/util/Collection;)I",
			at = @At("HEAD"),
			cancellable = true)
	private static void onExecute(class_2168 source, class_2394 parameters, class_243 pos,
	                              class_243 delta, float speed, int count, boolean force,
	                              java.util.Collection<class_3222> viewers,
	                              CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {
		// One random instance per execution is shared by every parse below, so values are drawn in
		// the fixed order of the resolution steps.
		class_5819 random = class_5819.method_43047();
		if (parameters instanceof StaticOrientedParticleEffect orientedEffect) {
			handleStaticOrientedParticle(source, orientedEffect, pos, delta, speed, count, force, viewers, random, cir);
			return;
		}
		if (parameters instanceof StaticParticleEffect staticEffect) {
			handleStaticParticle(source, staticEffect, pos, delta, speed, count, force, viewers, random, cir);
			return;
		}



	}


	/**
	 * Resolves rotation, post-rotation, both size axes, color, alpha and lifetime in that order
	 * and stops at the first failing step. Each field without a raw string keeps the effect's
	 * already-decoded value.
	 */
	private static void handleStaticOrientedParticle(class_2168 source,
	                                                 StaticOrientedParticleEffect effect,
	                                                 class_243 pos,
	                                                 class_243 delta,
	                                                 float speed,
	                                                 int count,
	                                                 boolean force,
	                                                 java.util.Collection<class_3222> viewers,
	                                                 class_5819 random,
	                                                 CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {
		// An empty raw string means the field was not given as text, so the decoded value is used
		// for it.
		boolean hasRawRotation = !effect.rawRotation().isEmpty();
		boolean hasRawPostRotation = !effect.rawPostRotation().isEmpty();
		boolean hasRawSizes = !effect.rawSizeX().isEmpty() || !effect.rawStartSizeX().isEmpty()
				|| !effect.rawEndSizeX().isEmpty() || !effect.rawSizeY().isEmpty()
				|| !effect.rawStartSizeY().isEmpty() || !effect.rawEndSizeY().isEmpty();
		boolean hasRawColor = !effect.rawColor().isEmpty();
		boolean hasRawAlpha = !effect.rawAlpha().isEmpty() || !effect.rawStartAlpha().isEmpty() || !effect.rawEndAlpha().isEmpty();
		boolean hasRawLifetime = !effect.rawLifetime().isEmpty();

		// With nothing raw to resolve, the handler returns without cancelling, so the target
		// method runs with the effect as given. The same check lets a re-run effect pass straight
		// through if it reports no raw strings.
		if (!hasRawRotation && !hasRawPostRotation && !hasRawSizes && !hasRawColor && !hasRawAlpha && !hasRawLifetime) {
			return;
		}

		class_241 contextRot = source.method_9210();

		// 1) Разрешаем rotation
		float[] rot;
		try {
			// RotationParser gets the raw string, field_1343 and field_1342 of the source's
			// method_9210 value, and the random. Its result must hold at least three floats,
			// because indices 0 to 2 are read when building the result. Without a raw string, the
			// three stored rotation components are copied.
			rot = hasRawRotation
					? RotationParser.parse(effect.rawRotation(), contextRot.field_1343, contextRot.field_1342, random)
					: new float[]{effect.rotation().get(0), effect.rotation().get(1), effect.rotation().get(2)};
		} catch (IllegalArgumentException e) {
			// Each failure path sends the exception message to the source through method_9213,
			// sets the result to 0 and cancels, so the target method body does not run for an
			// invalid effect.
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid rotation string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// 2) Разрешаем postRotation
		float[] postRot;
		try {
			postRot = hasRawPostRotation
					? RotationParser.parse(effect.rawPostRotation(), contextRot.field_1343, contextRot.field_1342, random)
					: new float[]{effect.postRotation().get(0), effect.postRotation().get(1), effect.postRotation().get(2)};
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid post_rotation string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// 3) Разрешаем sizes
		float sizeX, startSizeX, endSizeX, sizeY, startSizeY, endSizeY;
		try {
			// Each of the six sizes is drawn independently. Copying the main size into start and
			// end happens only after all parsing has succeeded.
			sizeX = !effect.rawSizeX().isEmpty() ? RangeParser.parse(effect.rawSizeX(), random) : effect.sizeX();
			startSizeX = !effect.rawStartSizeX().isEmpty() ? RangeParser.parse(effect.rawStartSizeX(), random) : effect.startSizeX();
			endSizeX = !effect.rawEndSizeX().isEmpty() ? RangeParser.parse(effect.rawEndSizeX(), random) : effect.endSizeX();

			sizeY = !effect.rawSizeY().isEmpty() ? RangeParser.parse(effect.rawSizeY(), random) : effect.sizeY();
			startSizeY = !effect.rawStartSizeY().isEmpty() ? RangeParser.parse(effect.rawStartSizeY(), random) : effect.startSizeY();
			endSizeY = !effect.rawEndSizeY().isEmpty() ? RangeParser.parse(effect.rawEndSizeY(), random) : effect.endSizeY();

		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid size string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// 4) Разрешаем color
		java.util.List<Float> color;
		try {
			if (!effect.rawColor().isEmpty()) {
				// The raw color must split into exactly three comma-separated parts, each trimmed
				// and handed to RangeParser. For example, '1, 0.5, 0' gives three parts, while
				// '1,0.5' or '1,0.5,0,1' throws. split drops trailing empty parts, so '1,0.5,'
				// also counts as two.
				String[] colorParts = effect.rawColor().split(",");
				if (colorParts.length != 3) {
					throw new IllegalArgumentException("Color must have 3 components (r,g,b)");
				}
				color = java.util.List.of(
						RangeParser.parse(colorParts[0].trim(), random),
						RangeParser.parse(colorParts[1].trim(), random),
						RangeParser.parse(colorParts[2].trim(), random)
				);
			} else {
				color = effect.color();
			}
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid color string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// 5) Разрешаем alpha
		float alpha, startAlpha, endAlpha;
		try {
			alpha = !effect.rawAlpha().isEmpty() ? RangeParser.parse(effect.rawAlpha(), random) : effect.alpha();
			startAlpha = !effect.rawStartAlpha().isEmpty() ? RangeParser.parse(effect.rawStartAlpha(), random) : effect.startAlpha();
			endAlpha = !effect.rawEndAlpha().isEmpty() ? RangeParser.parse(effect.rawEndAlpha(), random) : effect.endAlpha();
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid alpha string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// 6) Разрешаем lifetime
		int lifetime;
		try {
			if (!effect.rawLifetime().isEmpty()) {
				String raw = effect.rawLifetime();
				if (RangeParser.isRange(raw)) {
					// Splitting on a literal '..' with limit -1 keeps empty pieces, so '5..'
					// yields '5' and an empty string. The empty side fails in parseInt with
					// NumberFormatException, which the IllegalArgumentException catch also
					// handles. '1..2..3' gives three parts and is rejected.
					String[] parts = raw.split("\\.\\.", -1);
					if (parts.length != 2) throw new IllegalArgumentException("Invalid range: " + raw);
					int min = Integer.parseInt(parts[0].trim());
					int max = Integer.parseInt(parts[1].trim());
					if (min > max) throw new IllegalArgumentException("min > max in range: " + raw);
					// For '5..10', min is 5 and max is 10, so a bound of 6 is passed to
					// method_43048 and 5 is added to its result.
					lifetime = min + random.method_43048(max - min + 1);
				} else {
					lifetime = Integer.parseInt(raw);
				}
			} else {
				lifetime = effect.lifetime();
			}
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid lifetime string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// Если main size-параметры заданы, а start/end — нет — копируем значение
		if (!effect.rawSizeX().isEmpty()) {
			if (effect.rawStartSizeX().isEmpty()) startSizeX = sizeX;
			if (effect.rawEndSizeX().isEmpty()) endSizeX = sizeX;
		}
		if (!effect.rawSizeY().isEmpty()) {
			if (effect.rawStartSizeY().isEmpty()) startSizeY = sizeY;
			if (effect.rawEndSizeY().isEmpty()) endSizeY = sizeY;
		} else {
			// если main sizeY не задан (кодек тогда ставит sizeY = sizeX) — берём значения по X
			if (effect.sizeY() == effect.sizeX()) sizeY = sizeX;
			// With no raw main Y, start and end Y follow the resolved X values unless their own
			// raw strings exist, so a sampled X size carries over to Y.
			if (effect.rawStartSizeY().isEmpty()) startSizeY = startSizeX;
			if (effect.rawEndSizeY().isEmpty()) endSizeY = endSizeX;
		}
		// Same rule for alpha: a raw main alpha fills any start or end alpha that has no raw
		// string.
		if (!effect.rawAlpha().isEmpty()) {
			if (effect.rawStartAlpha().isEmpty()) startAlpha = alpha;
			if (effect.rawEndAlpha().isEmpty()) endAlpha = alpha;
		}

		// Built through the constructor that takes only plain values, with no raw strings. cull
		// and textureMode are copied unchanged.
		StaticOrientedParticleEffect resolved = new StaticOrientedParticleEffect(
				sizeX, startSizeX, endSizeX,
				sizeY, startSizeY, endSizeY,
				color,
				alpha, startAlpha, endAlpha,
				lifetime,
				java.util.List.of(rot[0], rot[1], rot[2]),
				java.util.List.of(postRot[0], postRot[1], postRot[2]),
				effect.cull(),
				effect.textureMode()
		);

		// Re-enters the target method through ParticleCommandInvoker.invokeExecute with the
		// resolved effect and the original arguments. Its result becomes this call's return value,
		// and cancelling stops the original body from running as well.
		cir.setReturnValue(ParticleCommandInvoker.invokeExecute(source, resolved, pos, delta, speed, count, force, viewers));
		cir.cancel();
	}


	/**
	 * Same pipeline for the non-oriented effect, which has one size axis and no rotations: size,
	 * color, alpha and lifetime, then the main-to-start/end copying, then re-execution.
	 */
	private static void handleStaticParticle(class_2168 source,
	                                         StaticParticleEffect effect,
	                                         class_243 pos,
	                                         class_243 delta,
	                                         float speed,
	                                         int count,
	                                         boolean force,
	                                         java.util.Collection<class_3222> viewers,
	                                         class_5819 random,
	                                         CallbackInfoReturnable<Integer> cir) throws CommandSyntaxException {

		boolean hasRawSizes = !effect.rawSize().isEmpty() || !effect.rawStartSize().isEmpty() || !effect.rawEndSize().isEmpty();
		boolean hasRawColor = !effect.rawColor().isEmpty();
		boolean hasRawAlpha = !effect.rawAlpha().isEmpty() || !effect.rawStartAlpha().isEmpty() || !effect.rawEndAlpha().isEmpty();
		boolean hasRawLifetime = !effect.rawLifetime().isEmpty();

		if (!hasRawSizes && !hasRawColor && !hasRawAlpha && !hasRawLifetime) {
			return;
		}

		float size, startSize, endSize;
		try {
			// Start and end sizes are drawn separately from the main size. Copying the main size
			// into them waits until all parsing succeeds.
			size = !effect.rawSize().isEmpty() ? RangeParser.parse(effect.rawSize(), random) : effect.size();
			startSize = !effect.rawStartSize().isEmpty() ? RangeParser.parse(effect.rawStartSize(), random) : effect.startSize();
			endSize = !effect.rawEndSize().isEmpty() ? RangeParser.parse(effect.rawEndSize(), random) : effect.endSize();
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid size string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		java.util.List<Float> color;
		try {
			if (!effect.rawColor().isEmpty()) {
				// Same three-part color rule as the oriented path, with each trimmed part passed
				// to RangeParser.
				String[] colorParts = effect.rawColor().split(",");
				if (colorParts.length != 3) {
					throw new IllegalArgumentException("Color must have 3 components (r,g,b)");
				}
				color = java.util.List.of(
						RangeParser.parse(colorParts[0].trim(), random),
						RangeParser.parse(colorParts[1].trim(), random),
						RangeParser.parse(colorParts[2].trim(), random)
				);
			} else {
				color = effect.color();
			}
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid color string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		float alpha, startAlpha, endAlpha;
		try {
			alpha = !effect.rawAlpha().isEmpty() ? RangeParser.parse(effect.rawAlpha(), random) : effect.alpha();
			startAlpha = !effect.rawStartAlpha().isEmpty() ? RangeParser.parse(effect.rawStartAlpha(), random) : effect.startAlpha();
			endAlpha = !effect.rawEndAlpha().isEmpty() ? RangeParser.parse(effect.rawEndAlpha(), random) : effect.endAlpha();
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid alpha string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		int lifetime;
		try {
			if (!effect.rawLifetime().isEmpty()) {
				String raw = effect.rawLifetime();
				if (RangeParser.isRange(raw)) {
					// Same lifetime rule as the oriented path: '3..' fails in parseInt on its
					// empty side, and '8..2' is rejected as min > max.
					String[] parts = raw.split("\\.\\.", -1);
					if (parts.length != 2) throw new IllegalArgumentException("Invalid range: " + raw);
					int min = Integer.parseInt(parts[0].trim());
					int max = Integer.parseInt(parts[1].trim());
					if (min > max) throw new IllegalArgumentException("min > max in range: " + raw);
					lifetime = min + random.method_43048(max - min + 1);
				} else {
					lifetime = Integer.parseInt(raw);
				}
			} else {
				lifetime = effect.lifetime();
			}
		} catch (IllegalArgumentException e) {
			source.method_9213(class_2561.method_43470("[staticparticle] Invalid lifetime string: " + e.getMessage()));
			cir.setReturnValue(0);
			cir.cancel();
			return;
		}

		// A raw main size fills any start or end size that has no raw string. There is no second
		// axis to mirror here.
		if (!effect.rawSize().isEmpty()) {
			if (effect.rawStartSize().isEmpty()) startSize = size;
			if (effect.rawEndSize().isEmpty()) endSize = size;
		}
		if (!effect.rawAlpha().isEmpty()) {
			if (effect.rawStartAlpha().isEmpty()) startAlpha = alpha;
			if (effect.rawEndAlpha().isEmpty()) endAlpha = alpha;
		}

		// textureMode is the only field carried over without resolution.
		StaticParticleEffect resolved = new StaticParticleEffect(
				size, startSize, endSize,
				color,
				alpha, startAlpha, endAlpha,
				lifetime,
				effect.textureMode()
		);

		// Returns the re-run result and cancels, as in the oriented handler.
		cir.setReturnValue(ParticleCommandInvoker.invokeExecute(source, resolved, pos, delta, speed, count, force, viewers));
		cir.cancel();
	}
}
