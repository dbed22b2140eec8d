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
    public class_703 method_3090(StaticFlashParticleEffect effect, class_638 world,
            double x, double y, double z,
            double velocityX, double velocityY, double velocityZ) {
        // Usar interpolacion sine solo si NO hay startSize NI endSize definidos
        boolean useSine = effect.rawStartSize().isEmpty() && effect.rawEndSize().isEmpty();

        // Los rangos llegan como strings y se sortean para cada particula
        class_5819 random = world.field_9229;
        float size = resolve(effect.rawSize(), effect.size(), random);
        // An absent startSize or endSize reuses the size drawn above. A given range is drawn
        // separately, so start and end can differ from it.
        float startSize = effect.rawStartSize().isEmpty() ? size : resolve(effect.rawStartSize(), effect.startSize(), random);
        float endSize = effect.rawEndSize().isEmpty() ? size : resolve(effect.rawEndSize(), effect.endSize(), random);
        // A limit of -1 keeps trailing empty pieces, so "a,b," still yields three entries. An
        // empty piece falls back to the parsed base through resolve.
        String[] rawColor = effect.rawColor().isEmpty() ? new String[]{"", "", ""} : effect.rawColor().split(",", -1);
        int lifetime;
        try {
            lifetime = effect.rawLifetime().isEmpty() ? effect.lifetime() : SequenceParser.parseLifetime(effect.rawLifetime(), random);
        } catch (IllegalArgumentException e) {
            // An unreadable lifetime range keeps the codec's base, which is 20 for any range.
            lifetime = effect.lifetime();
        }

        return new StaticFlashParticle(
                world, x, y, z,
                this.spriteProvider,
                size, startSize, endSize,
                resolve(rawColor[0], effect.color().get(0), random),
                resolve(rawColor[1], effect.color().get(1), random),
                resolve(rawColor[2], effect.color().get(2), random),
                resolve(effect.rawAlpha(), effect.alpha(), random),
                lifetime,
                useSine,
                random);
    }

    // Un valor que no se puede leer se queda con el valor base, como en MAP_CODEC
    private static float resolve(String raw, float base, class_5819 random) {
        // Empty means the value was a plain number and the base is already exact.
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
