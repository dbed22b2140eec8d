package org.brinevia.staticparticle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4002;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Factory para crear particulas de efecto flash de descarga estatica.
 */
@Environment(EnvType.CLIENT)
public class StaticFlashParticleFactory implements class_707<StaticFlashParticleEffect> {

    private final class_4002 spriteProvider;

    public StaticFlashParticleFactory(class_4002 spriteProvider) {
        this.spriteProvider = spriteProvider;
    }

    @Override
    public class_703 method_3090(StaticFlashParticleEffect type, class_638 world,
            double x, double y, double z,
            double velocityX, double velocityY, double velocityZ) {
        // Usar interpolacion sine solo si NO hay startSize NI endSize definidos
        boolean useSine = type.rawStartSize().isEmpty() && type.rawEndSize().isEmpty();

        // Los rangos llegan como strings y se sortean para cada particula
        class_5819 random = world.field_9229;
        float size = resolve(type.rawSize(), type.size(), random);
        float startSize = type.rawStartSize().isEmpty() ? size : resolve(type.rawStartSize(), type.startSize(), random);
        float endSize = type.rawEndSize().isEmpty() ? size : resolve(type.rawEndSize(), type.endSize(), random);
        String[] rawColor = type.rawColor().isEmpty() ? new String[]{"", "", ""} : type.rawColor().split(",", -1);
        int lifetime;
        try {
            lifetime = type.rawLifetime().isEmpty() ? type.lifetime() : SequenceParser.parseLifetime(type.rawLifetime(), random);
        } catch (IllegalArgumentException e) {
            lifetime = type.lifetime();
        }

        return new StaticFlashParticle(
                world, x, y, z,
                this.spriteProvider,
                size, startSize, endSize,
                resolve(rawColor[0], type.color().get(0), random),
                resolve(rawColor[1], type.color().get(1), random),
                resolve(rawColor[2], type.color().get(2), random),
                resolve(type.rawAlpha(), type.alpha(), random),
                lifetime,
                useSine,
                random);
    }

    // Un valor que no se puede leer se queda con el valor base, como en MAP_CODEC
    private static float resolve(String raw, float base, class_5819 random) {
        if (raw.isEmpty()) {
            return base;
        }
        try {
            return RangeParser.parse(raw, random);
        } catch (IllegalArgumentException e) {
            return base;
        }
    }
}
