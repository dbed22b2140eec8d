/*
 * Creates client particles from a StaticOrientedParticleEffect. It picks a sprite provider by
 * texture mode, falling back to DOT. NaN rotation components become billboard flags, and the
 * effect's lists and weights pass straight to StaticOrientedParticle.
 */
package org.brinevia.staticparticle.particle;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4002;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class StaticOrientedParticleFactory implements class_707<StaticOrientedParticleEffect> {

	/**
	 * Holds one sprite provider per texture mode, looked up for each spawned particle.
	 */
	private final Map<TextureMode, class_4002> spriteProviders;

	/**
	 * Maps every texture mode to the same provider.
	 */
	public StaticOrientedParticleFactory(class_4002 spriteProvider) {
		this.spriteProviders = new EnumMap<>(TextureMode.class);
		for (TextureMode mode : TextureMode.values()) {
			spriteProviders.put(mode, spriteProvider);
		}
	}

	/**
	 * The map is used as given; modes it lacks fall back to DOT at spawn time.
	 */
	public StaticOrientedParticleFactory(Map<TextureMode, class_4002> spriteProviders) {
		this.spriteProviders = spriteProviders;
	}

	@Override
	public class_703 method_3090(StaticOrientedParticleEffect effect, class_638 world,
									  double x, double y, double z, double vx, double vy, double vz) {
		class_4002 provider = spriteProviders.get(effect.textureMode());
		// If DOT is missing as well, the provider passed on is null.
		if (provider == null) {
			provider = spriteProviders.get(TextureMode.DOT);
		}
		// A NaN rotation component marks that axis as billboarded
		boolean billboardYaw = Float.isNaN(effect.rotation().get(0));
		boolean billboardPitch = Float.isNaN(effect.rotation().get(1));
		boolean billboardRoll = Float.isNaN(effect.rotation().get(2));
		boolean postBillboardYaw = Float.isNaN(effect.postRotation().get(0));
		boolean postBillboardPitch = Float.isNaN(effect.postRotation().get(1));
		boolean postBillboardRoll = Float.isNaN(effect.postRotation().get(2));
		// The particle takes pitch before yaw, so indices 1, 0 and 2 reorder the effect's yaw,
		// pitch, roll; NaN values still pass alongside their billboard flags.
		return new StaticOrientedParticle(
			world,
			x, y, z,
			provider,
			effect.sizeX(),
			effect.sizeY(),
			effect.color(),
			effect.alpha(),
			effect.lifetime(),
			effect.rotation().get(1),
			effect.rotation().get(0),
			effect.rotation().get(2),
			billboardPitch,
			billboardYaw,
			billboardRoll,
			effect.postRotation().get(1),
			effect.postRotation().get(0),
			effect.postRotation().get(2),
			postBillboardPitch,
			postBillboardYaw,
			postBillboardRoll,
			effect.cull(),
			effect.sizeXWeights(),
			effect.sizeYWeights(),
			effect.colorWeights(),
			effect.alphaWeights(),
			effect.rotationSequence(),
			effect.rotationWeights(),
			effect.postRotationSequence(),
			effect.postRotationWeights(),
			world.field_9229
		);
	}

}
