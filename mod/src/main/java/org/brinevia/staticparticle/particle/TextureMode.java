/*
 * Lists the sprite styles an effect can name; the declaration order fixes the ordinal sent in
 * packets and used to pick sprites.
 */
package org.brinevia.staticparticle.particle;

public enum TextureMode {
    DOT("dot"),
    DITHER("dither"),
    SMOOTH("smooth"),
    PIXEL("pixel"),
    SHOCKWAVE("shockwave"),
    SPARK("spark"),
    SMOOTH_BEAM("smooth_beam"),
    DITHER_BEAM("dither_beam");

    private final String name;

    TextureMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Case-insensitive; null or unknown names give SMOOTH.
     */
    public static TextureMode fromName(String name) {
        for (TextureMode mode : values()) {
            if (mode.name.equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return SMOOTH;
    }
}
