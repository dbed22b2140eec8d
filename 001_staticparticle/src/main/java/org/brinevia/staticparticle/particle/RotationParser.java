package org.brinevia.staticparticle.particle;

import net.minecraft.class_5819;

/**
 * Parses rotation component strings of the form:
 *   "yaw-component, pitch-component, roll-component"
 *
 * Each component may be:
 *   - A raw float literal:           "45.0"  "-20.0"  "0.0"
 *   - A tilde-relative offset:       "~"     "~45.0"  "~-20.0"
 *       ~ alone = use the context value for that axis
 *       ~<float> = context value + the float
 *   - A range:                       "min..max"  (uniform random value between the bounds)
 *   - A billboard keyword:           "billboard"  "billboard-x"  "billboard-y"  "billboard-z"
 *       Resolves to Float.NaN.
 *
 * Components are comma-separated. Surrounding whitespace is stripped. Exactly 3 components
 * are required (yaw, pitch, roll); fewer or more throw an IllegalArgumentException.
 */
public final class RotationParser {

    private RotationParser() {}

    /**
     * Parses a rotation string into a float array of {@code {yaw, pitch, roll}}.
     *
     * @param raw          the raw, untrimmed rotation string
     * @param contextPitch the current pitch (used for tilde-relative pitch)
     * @param contextYaw   the current yaw   (used for tilde-relative yaw)
     * @param random      a {@link class_5819} random source used to resolve
     *                    range components ("a..b"); must be non-null if any component
     *                    appears in range form
     * @return float[3] = {yaw, pitch, roll}
     * @throws IllegalArgumentException if the string is malformed
     */
    public static float[] parse(String raw, float contextPitch, float contextYaw, class_5819 random) {
        // The -1 limit keeps trailing empty pieces, so "1,2,3," yields four parts and is rejected
        // instead of passing as three.
        String[] parts = raw.split(",", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException(
                    "rotation must have exactly 3 comma-separated components but got: \"" + raw + "\"");
        }
        // The context values arrive as pitch, yaw, but the result is ordered yaw, pitch, roll.
        float yaw   = resolveComponent(parts[0].trim(), contextYaw,   "yaw",   random);
        float pitch = resolveComponent(parts[1].trim(), contextPitch, "pitch", random);
        // Roll has no context value, so "~" gives 0 and "~15" gives 15.
        float roll  = resolveComponent(parts[2].trim(), 0f,           "roll",  random);
        return new float[]{ yaw, pitch, roll };
    }

    /**
     * Convenience overload with no random source — ranges are not supported and will throw.
     *
     * @param raw          the raw, untrimmed rotation string
     * @param contextPitch the current pitch (used for tilde-relative pitch)
     * @param contextYaw   the current yaw   (used for tilde-relative yaw)
     * @return float[3] = {yaw, pitch, roll}
     * @throws IllegalArgumentException if the string is malformed or contains range syntax
     */
    public static float[] parse(String raw, float contextPitch, float contextYaw) {
        return parse(raw, contextPitch, contextYaw, null);
    }

    /**
     * Returns {@code true} if any component in the raw string is tilde-relative,
     * contains range syntax ({@code ..}), or is a billboard keyword.
     *
     * @param raw the raw rotation string
     * @return true if any component needs context to be resolved
     */
    public static boolean needsContext(String raw) {
        // This only inspects the shape of each part and validates nothing. A range counts as
        // needing context even though it needs only a random source. Plain literals, including
        // "NaN", return false.
        for (String part : raw.split(",", -1)) {
            String trimmed = part.trim();
            if (trimmed.startsWith("~")
                    || trimmed.contains("..")
                    || isBillboardToken(trimmed)) {
                return true;
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // internal helpers
    // -------------------------------------------------------------------------

    /**
     * Resolves a single rotation component to a float.
     * <p>
     * Supported forms (in priority order):
     * <ol>
     *   <li>{@code min..max} — uniform random in {@code [min, max)} using {@code random}</li>
     *   <li>{@code billboard}, {@code billboard-x/y/z} — Float.NaN sentinel</li>
     *   <li>{@code ~} — current context value</li>
     *   <li>{@code ~<float>} — context value + offset</li>
     *   <li>{@code <float>} — absolute literal</li>
     * </ol>
     * The range form takes priority: a component containing {@code ..} is always treated as a
     * range, regardless of whether it also begins with {@code ~}.
     *
     * @param token        the trimmed component string
     * @param contextValue the current value of this axis for {@code ~}-relative forms
     * @param axisName     "yaw", "pitch", or "roll" — used in error messages
     * @param random       random source for range resolution; may be {@code null} if
     *                     the component is known to be range-free at the call site
     */
    private static float resolveComponent(String token, float contextValue, String axisName,
                                           class_5819 random) {
        if (token.isEmpty()) {
            throw new IllegalArgumentException("Empty rotation component for " + axisName);
        }

        // ---- range form: "min..max" ----------------------------------------
        if (token.contains("..")) {
            // The dots are escaped because split takes a regex. "1..2..3" yields three bounds and
            // is rejected. "..5" yields an empty first bound, which fails parseFloat below.
            String[] bounds = token.split("\\.\\.", -1);
            if (bounds.length != 2) {
                throw new IllegalArgumentException(
                        "Invalid range for " + axisName + ": \"" + token
                        + "\" — expected exactly one '..' separator");
            }
            // The bound count is checked first, so a malformed range reports that error even when
            // random is null.
            if (random == null) {
                throw new IllegalArgumentException(
                        "Ranges are not supported in this context (no random available)"
                        + " for " + axisName + ": \"" + token + "\"");
            }
            try {
                float min = Float.parseFloat(bounds[0].trim());
                float max = Float.parseFloat(bounds[1].trim());
                // min == max is allowed and returns min. This exception is not a
                // NumberFormatException, so it passes the catch below unchanged.
                if (min > max) {
                    throw new IllegalArgumentException(
                            "Invalid range for " + axisName + ": min (" + min + ") > max (" + max + ")");
                }
                // Example: for -10..30 with a draw of 0.25, the result is -10 + 0.25 * 40 = 0.
                return min + random.method_43057() * (max - min);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(
                        "Invalid range bounds for " + axisName + ": \"" + token + "\"", e);
            }
        }

        // ---- billboard keyword ------------------------------------------------
        // Silently returns NaN.
        if (isBillboardToken(token)) {
            // NaN marks a billboard axis. StaticOrientedParticle turns a NaN angle into 0 rad, and
            // the lock itself comes from separate boolean flags. The billboard check runs before
            // the literal parse, so a keyword never reaches parseFloat.
            return Float.NaN;
        }

        // ---- tilde-relative ---------------------------------------------------
        // "~"  →  contextValue
        // "~45.0" → contextValue + 45.0
        if (token.equals("~")) {
            // A bare "~" is handled here because substring(1) would leave an empty string, which
            // parseFloat rejects.
            return contextValue;
        }
        if (token.startsWith("~")) {
            String offsetStr = token.substring(1); // strip the ~
            try {
                // "~-20" gives contextValue - 20.
                return contextValue + Float.parseFloat(offsetStr);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(
                        "Invalid tilde-offset for " + axisName + ": \"" + token + "\"", e);
            }
        }

        // ---- plain float literal ----------------------------------------------
        try {
            // Float.parseFloat also accepts forms such as "1e2", "45f" and "NaN". A literal "NaN"
            // resolves to the same NaN as a billboard keyword.
            return Float.parseFloat(token);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    "Invalid float for " + axisName + ": \"" + token + "\"", e);
        }
    }

    /**
     * Returns {@code true} if {@code token} is a recognised billboard keyword (case-insensitive).
     */
    private static boolean isBillboardToken(String token) {
        // Only the whole trimmed token matches, ignoring case. "Billboard-X" matches, but
        // "billboard-w" falls through to parseFloat and throws.
        return token.equalsIgnoreCase("billboard")
            || token.equalsIgnoreCase("billboard-x")
            || token.equalsIgnoreCase("billboard-y")
            || token.equalsIgnoreCase("billboard-z");
    }
}
