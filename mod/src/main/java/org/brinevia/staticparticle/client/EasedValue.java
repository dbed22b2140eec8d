package org.brinevia.staticparticle.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A value eased from where it stands to a target over ticks, read between the last two ticks.
 */
@Environment(EnvType.CLIENT)
final class EasedValue {
    private final float rest;
    private float start;
    private float target;
    private float current;
    private float previous;
    private int elapsedTicks;
    private int durationTicks;
    private FovController.InterpType curve = FovController.InterpType.LINEAR;

    EasedValue(float rest) {
        this.rest = rest;
        clear();
    }

    float target() {
        return target;
    }

    /** Eases from the current value to {@code next} over {@code duration} ticks (0: at once). */
    void easeTo(float next, int duration, FovController.InterpType interp) {
        start = current;
        target = next;
        curve = interp;
        elapsedTicks = 0;
        durationTicks = Math.max(0, duration);
        // previous is set too, so get returns the target at any tickDelta instead of blending for
        // one more tick.
        if (durationTicks == 0) current = previous = target;
    }

    void tick() {
        // previous is updated even when idle, so the interpolated value settles on current.
        previous = current;
        if (elapsedTicks < durationTicks) {
            elapsedTicks++;
            // For example, start 0, target 10, duration 4, linear gives 2.5, 5, 7.5 and 10 over
            // four ticks.
            current = start + (target - start) * curve.apply(elapsedTicks / (float) durationTicks);
        }
    }

    float get(float tickDelta) {
        return previous + (current - previous) * tickDelta;
    }

    /** Away from its resting value, or easing. */
    boolean isActive() {
        // Stays true for one tick after the value returns to rest, until previous catches up.
        return current != rest || previous != rest || elapsedTicks < durationTicks;
    }

    void clear() {
        start = target = current = previous = rest;
        elapsedTicks = durationTicks = 0;
        curve = FovController.InterpType.LINEAR;
    }
}
