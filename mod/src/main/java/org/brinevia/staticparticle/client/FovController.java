package org.brinevia.staticparticle.client;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * A multiplier on the player's FOV option (1 leaves it as it is), eased towards its target over ticks.
 */
@Environment(EnvType.CLIENT)
public final class FovController {

    public enum InterpType {
        LINEAR, EASE_IN, EASE_OUT, EASE_IN_OUT;

        public static InterpType fromString(String name) {
            if (name == null) return LINEAR;
            // Matching ignores case; null or an unknown name gives LINEAR.
            return switch (name.toLowerCase(Locale.ROOT)) {
                case "ease_in" -> EASE_IN;
                case "ease_out" -> EASE_OUT;
                case "ease_in_out" -> EASE_IN_OUT;
                default -> LINEAR;
            };
        }

        /**
         * t runs from 0 to 1, and every curve maps 0 to 0 and 1 to 1. At t 0.5, EASE_IN gives
         * 0.25, EASE_OUT gives 0.75 and EASE_IN_OUT gives 0.5.
         */
        float apply(float t) {
            return switch (this) {
                case LINEAR -> t;
                case EASE_IN -> t * t;
                case EASE_OUT -> 1.0f - (1.0f - t) * (1.0f - t);
                case EASE_IN_OUT -> t * t * (3.0f - 2.0f * t);
            };
        }
    }

    private static final EasedValue MULTIPLIER = new EasedValue(1.0f);

    private FovController() {}

    /** set, add, multiply or reset the multiplier, easing from where it is now; another operation does nothing. */
    public static void applyOperation(String operation, float value, InterpType interp, int duration) {
        float next = switch (operation) {
            case "set" -> value;
            // add and multiply build on the target rather than the eased value. For example, if
            // the target is 1.5, a mid-ease "add 0.5" aims at 2.0.
            case "add" -> MULTIPLIER.target() + value;
            case "multiply" -> MULTIPLIER.target() * value;
            case "reset" -> 1.0f;
            // NaN marks an unknown operation. A "set" whose value is NaN is ignored the same way.
            default -> Float.NaN;
        };
        if (!Float.isNaN(next)) MULTIPLIER.easeTo(next, duration, interp);
    }

    public static void tick() {
        MULTIPLIER.tick();
    }

    /** The multiplier between the last two ticks. */
    public static float getMultiplier(float tickDelta) {
        return MULTIPLIER.get(tickDelta);
    }

    public static boolean isActive() {
        return MULTIPLIER.isActive();
    }

    public static float query(float value) {
        // Only the FOV option times the value; the current multiplier is not included.
        return class_310.method_1551().field_1690.method_41808().method_41753() * value;
    }

    public static void clearState() {
        MULTIPLIER.clear();
    }
}
