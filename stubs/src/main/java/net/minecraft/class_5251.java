/* Stand-in for Minecraft's TextColor (class_5251): an RGB colour. */
package net.minecraft;

public record class_5251(int rgb) {
    /** "#RRGGBB". */
    public static class_5251 parse(String name) {
        if (!name.matches("#[0-9a-fA-F]{6}")) throw new IllegalArgumentException("Invalid color name: " + name);
        return new class_5251(Integer.parseInt(name.substring(1), 16));
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
