/* Stand-in for Minecraft's MathHelper (class_3532). */
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float method_15374(float value) {
        // Exact Math.sin; Minecraft's version uses a lookup table.
        return (float) Math.sin(value);
    }
}
