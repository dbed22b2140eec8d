package org.brinevia.staticparticle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4002;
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

        return new StaticFlashParticle(
                world, x, y, z,
                this.spriteProvider,
                type.size(), type.startSize(), type.endSize(),
                type.color().get(0), type.color().get(1), type.color().get(2),
                type.alpha(),
                type.lifetime(),
                useSine,
                world.field_9229);
    }
}
