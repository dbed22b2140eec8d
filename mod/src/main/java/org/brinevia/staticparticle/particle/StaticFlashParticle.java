package org.brinevia.staticparticle.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_5819;
import net.minecraft.class_638;

/**
 * Particula flash con comportamiento interpolado (sine o Bezier).
 * 
 * VERSION ESTATICA - No tiene movimiento, solo interpolacion de tamano.
 * 
 * Caracteristicas:
 * - Sin velocidad ni movimiento
 * - El alpha baja linealmente hasta la mitad de su valor inicial al final de la vida
 * 
 * Sistema de interpolacion:
 * - Si useSine es false → Bezier cuadratica entre startSize y endSize; el punto de control
 *   se calcula para que la curva pase por midSize a mitad de la vida.
 * - Si useSine es true → Comportamiento sine (hinchar hasta midSize y deshinchar)
 */
@Environment(EnvType.CLIENT)
public class StaticFlashParticle extends class_4003 {
    private final float baseAlpha;
    private final float startSize;
    private final float midSize;
    private final float endSize;
    private final boolean useSine;

    protected StaticFlashParticle(class_638 world, double x, double y, double z,
            class_4002 spriteProvider,
            float midSize, float startSize, float endSize,
            float r, float g, float b, float a, int maxAge, boolean useSine, class_5819 random) {
        super(world, x, y, z);

        // maxAge drives both the alpha fade and the size curve. Both divide by it, so it must be
        // above zero.
        this.field_3847 = maxAge;
        this.baseAlpha = a;
        this.midSize = midSize;     // Tamano a mitad de vida en Bezier + amplitud para comportamiento sine
        this.startSize = startSize;
        this.endSize = endSize;
        this.useSine = useSine;

        // CRITICO: Sin movimiento, velocidad siempre 0
        this.method_34753(0.0, 0.0, 0.0);

        // Obtener sprite aleatorio
        this.method_18141(spriteProvider.method_18139(random));

        this.method_3084(r, g, b);
        this.method_3083(a);  // Establecer alpha directamente en la particula
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    public void method_3070() {
        // Interpolar alpha linealmente (fade out)
        float progress = (float) this.field_3866 / this.field_3847;
        // Alpha falls from a to a/2 over the life. With a = 0.8 and maxAge 10, age 5 gives 0.8 *
        // (1 - 0.25) = 0.6. This runs before super.method_3070().
        this.method_3083(baseAlpha * (1.0f - progress * 0.5f));

        // super.method_3070() ya incrementa la edad internamente
        super.method_3070();
    }

    @Override
    public float method_18132(float tickDelta) {
        // tickDelta: 0.0-1.0 representa el progreso entre ticks
        // La edad ya fue incrementada en el tick, usamos edad + tickDelta - 1.0f para el frame actual
        float interpolatedAge = this.field_3866 + tickDelta - 1.0f;

        // Progreso a lo largo de toda la vida de la particula
        float progress = interpolatedAge / this.field_3847;

        // Before the first tick interpolatedAge can be negative, and the clamps keep progress in
        // 0..1. Sine mode ignores startSize and endSize: with midSize 2, progress 0.5 gives 2 and
        // progress 0 or 1 gives 0.
        if (useSine) {
            // Hinchar hasta midSize y deshinchar hasta 0
            return midSize * class_3532.method_15374(Math.clamp(progress, 0.0f, 1.0f) * (float) Math.PI);
        } else {
            // Bezier cuadratico: P0 = startSize, P1 autocalculado, P2 = endSize
            float t = Math.clamp(progress, 0.0f, 1.0f);

            // PASO 1: Calcular P1 para que B(0.5) = midSize
            // B(0.5) = 0.25 * P0 + 0.5 * P1 + 0.25 * P2  =>  P1 = 2 * midSize - 0.5 * (P0 + P2)
            float p0 = startSize;
            float p2 = endSize;
            // Example: startSize 1, endSize 3 and midSize 1 give P1 = 2 - 2 = 0, and B(0.5) = 0.25
            // + 0 + 0.75 = 1. P1 can be negative or larger than both ends, so mid-life sizes can
            // leave the startSize..endSize range; here B(0.25) = 0.75.
            float p1 = 2.0f * midSize - 0.5f * (p0 + p2);

            // PASO 2: Bezier cuadratico: B(t) = (1-t)^2 * P0 + 2*(1-t)*t * P1 + t^2 * P2
            float oneMinusT = 1.0f - t;
            return oneMinusT * oneMinusT * p0 + 2.0f * oneMinusT * t * p1 + t * t * p2;
        }
    }

    /**
     * Same packed value as the 15728880 returned by StaticOrientedParticle.
     */
    @Override
    public int method_3068(float tint) {
        // Iluminacion maxima
        return 0xF000F0;
    }
}
