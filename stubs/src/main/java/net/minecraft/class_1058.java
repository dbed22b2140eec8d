/* Stand-in for Minecraft's Sprite (class_1058): a particle texture, the whole of its own atlas cell. */
package net.minecraft;

public record class_1058(class_2960 id) {
    public float getMinU() {
        return 0.0F;
    }

    public float getMaxU() {
        return 1.0F;
    }

    public float getMinV() {
        return 0.0F;
    }

    public float getMaxV() {
        return 1.0F;
    }
}
