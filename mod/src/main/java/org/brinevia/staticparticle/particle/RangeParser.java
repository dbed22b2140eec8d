package org.brinevia.staticparticle.particle;

import net.minecraft.class_5819;

/**
 * Reads a "min..max" range, drawn uniformly between its bounds, or a plain number.
 */
public final class RangeParser {

    private RangeParser() {}

    public static boolean isRange(String raw) {
        // Any text containing ".." counts as a range, including "..5", which then fails in parse.
        return raw != null && raw.contains("..");
    }

    public static float parse(String raw, class_5819 random) {
        String token = raw.trim();
        if (!isRange(token)) {
            try {
                return Float.parseFloat(token);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid number: \"" + token + "\"", e);
            }
        }
        // Limit -1 keeps empty ends: "1.." fails on its empty bound, and "1..2..3" gives three
        // parts and is rejected. "1...5" splits into "1" and ".5", and is rejected as min 1 > max
        // 0.5.
        String[] bounds = token.split("\\.\\.", -1);
        if (bounds.length != 2) {
            throw new IllegalArgumentException("Invalid range: \"" + token + "\" \u2014 expected exactly one '..' separator");
        }
        float min;
        float max;
        try {
            min = Float.parseFloat(bounds[0].trim());
            max = Float.parseFloat(bounds[1].trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid range bounds: \"" + token + "\"", e);
        }
        if (min > max) {
            throw new IllegalArgumentException("Invalid range: min (" + min + ") > max (" + max + ")");
        }
        // For "2..6" and a draw of 0.25: 2 + 0.25 × 4 = 3. When min equals max, min is returned.
        return min + random.method_43057() * (max - min);
    }
}
