package org.brinevia.staticparticle.network;

import java.util.Locale;

/**
 * The options text of /rendertext: space-separated offset=x,y (GUI pixels), fadein=ticks,
 * fadeout=ticks and blend=normal|additive|invert|multiply.
 */
public record RenderTextOptions(Offset offset, int fadeInTicks, int fadeOutTicks, BlendMode blendMode) {
    /**
     * Blank or null text gives NONE: a null offset, no fades and normal blending. Callers must
     * allow for a null offset.
     */
    public static final RenderTextOptions NONE = new RenderTextOptions(null, 0, 0, BlendMode.NORMAL);

    public enum BlendMode { NORMAL, ADDITIVE, INVERT, MULTIPLY }

    public record Offset(float x, float y) {}

    public static RenderTextOptions parse(String text) {
        if (text == null || text.isBlank()) return NONE;
        Offset offset = null;
        int fadeIn = 0;
        int fadeOut = 0;
        BlendMode blend = BlendMode.NORMAL;
        // Options split on whitespace, so no value can contain spaces. A repeated option
        // overwrites the earlier one.
        for (String option : text.trim().split("\\s+")) {
            // Only the first '=' splits key from value. Keys are case-insensitive.
            int equals = option.indexOf('=');
            if (equals < 0) throw new IllegalArgumentException("Option without a value: " + option);
            String value = option.substring(equals + 1);
            switch (option.substring(0, equals).toLowerCase(Locale.ROOT)) {
                case "offset" -> {
                    // Limit -1 keeps empty parts, so "offset=1," fails on the empty y instead of
                    // yielding one component. "offset=4,-2" gives x 4, y -2.
                    String[] xy = value.split(",", -1);
                    if (xy.length != 2) throw new IllegalArgumentException("offset needs x,y: " + option);
                    offset = new Offset(number(option, xy[0]), number(option, xy[1]));
                }
                case "fadein" -> fadeIn = ticks(option, value);
                case "fadeout" -> fadeOut = ticks(option, value);
                case "blend" -> blend = blendMode(option, value);
                default -> throw new IllegalArgumentException("Unknown option: " + option);
            }
        }
        return new RenderTextOptions(offset, fadeIn, fadeOut, blend);
    }

    private static float number(String option, String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number in " + option);
        }
    }

    private static int ticks(String option, String value) {
        try {
            int ticks = Integer.parseInt(value);
            // This IllegalArgumentException is not a NumberFormatException, so it passes through
            // the catch below with its own message.
            if (ticks < 0) throw new IllegalArgumentException("Negative ticks in " + option);
            return ticks;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a tick count in " + option);
        }
    }

    private static BlendMode blendMode(String option, String value) {
        for (BlendMode mode : BlendMode.values()) {
            // Blend names match case-insensitively, so "blend=Additive" gives ADDITIVE.
            if (mode.name().equalsIgnoreCase(value)) return mode;
        }
        throw new IllegalArgumentException("Unknown blend mode in " + option);
    }
}
