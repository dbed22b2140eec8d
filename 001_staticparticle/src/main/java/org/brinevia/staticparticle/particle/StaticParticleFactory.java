/*
 * Creates a client-side particle for each StaticParticleEffect. It picks a sprite provider by the
 * effect's texture mode and passes the size, color, alpha and lifetime values through unchanged.
 * The provider map is either filled with one shared provider for every mode or supplied whole by
 * the caller.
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

    // Один и тот же провайдер спрайтов для всех режимов текстуры
    public StaticParticleFactory(class_4002 spriteProvider) {
        spriteProviders = new EnumMap<>(TextureMode.class);
        for (TextureMode mode : TextureMode.values()) {
            spriteProviders.put(mode, spriteProvider);
        }
    }

    /**
     * The given map is stored as is, not copied, so later changes to it affect which provider is
     * found.
     */
    public StaticParticleFactory(Map<TextureMode, class_4002> spriteProviders) {
        this.spriteProviders = spriteProviders;
    }

    @Override
    public class_703 method_3090(StaticParticleEffect effect, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        class_4002 provider = spriteProviders.get(effect.textureMode());
        // A mode missing from the map falls back to the DOT entry.
        if (provider == null) {
            provider = spriteProviders.get(TextureMode.DOT);
        }
        return new StaticParticle(
                world, x, y, z, provider,
                effect.size(), effect.startSize(), effect.endSize(),
                effect.color().get(0), effect.color().get(1), effect.color().get(2),
                effect.alpha(), effect.startAlpha(), effect.endAlpha(),
                effect.lifetime(),
                world.field_9229
        );
    }
}
