/*
 * Creates a StaticParticle for each StaticParticleEffect, passing on the effect's sequences,
 * weights and lifetime and choosing a sprite provider by the effect's texture mode.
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
public class StaticParticleFactory implements class_707<StaticParticleEffect> {
    private final Map<TextureMode, class_4002> spriteProviders;

    /**
     * Maps every texture mode to the one given provider.
     */
    public StaticParticleFactory(class_4002 spriteProvider) {
        this.spriteProviders = new EnumMap<>(TextureMode.class);
        for (TextureMode mode : TextureMode.values()) {
            this.spriteProviders.put(mode, spriteProvider);
        }
    }

    /**
     * The given map is stored itself, not copied. A mode missing from it uses the DOT entry, so
     * the map should contain DOT.
     */
    public StaticParticleFactory(Map<TextureMode, class_4002> spriteProviders) {
        this.spriteProviders = spriteProviders;
    }

    @Override
    public class_703 method_3090(StaticParticleEffect effect, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        class_4002 provider = spriteProviders.get(effect.textureMode());
        if (provider == null) {
            provider = spriteProviders.get(TextureMode.DOT);
        }
        // The velocity arguments are not used; world.field_9229 is the random source for sprite
        // choice.
        return new StaticParticle(world, x, y, z, provider, effect.size(), effect.color(), effect.alpha(), effect.lifetime(),
                effect.sizeWeights(), effect.colorWeights(), effect.alphaWeights(), world.field_9229);
    }
}
