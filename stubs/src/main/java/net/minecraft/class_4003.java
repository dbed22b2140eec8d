/*
 * Stand-in for Minecraft's SpriteBillboardParticle (class_4003), with BillboardParticle's part:
 * a sprite drawn on a quad that faces the camera.
 */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class class_4003 extends class_703 {
    protected class_1058 field_17886;
    /**
     * Fixed at 0.1; Minecraft's billboard particles start at a random size between 0.1 and 0.2.
     */
    protected float field_17867 = 0.1F;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void method_18141(class_1058 sprite) {
        this.field_17886 = sprite;
    }

    public class_1058 hostSprite() {
        return field_17886;
    }

    protected float method_18133() {
        return field_17886.getMinU();
    }

    protected float method_18134() {
        return field_17886.getMaxU();
    }

    protected float method_18135() {
        return field_17886.getMinV();
    }

    protected float method_18136() {
        return field_17886.getMaxV();
    }

    public float method_18132(float tickDelta) {
        return field_17867;
    }

    @Override
    public class_703 method_3087(float scale) {
        field_17867 *= scale;
        return super.method_3087(scale);
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 cameraPos = camera.method_19326();
        float x = (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - cameraPos.method_10216());
        float y = (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - cameraPos.method_10214());
        float z = (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - cameraPos.method_10215());
        Quaternionf facing = new Quaternionf(camera.method_23767());
        float size = method_18132(tickDelta);
        int light = method_3068(tickDelta);
        corner(vertexConsumer, facing, x, y, z, 1, -1, size, method_18134(), method_18136(), light);
        corner(vertexConsumer, facing, x, y, z, 1, 1, size, method_18134(), method_18135(), light);
        corner(vertexConsumer, facing, x, y, z, -1, 1, size, method_18133(), method_18135(), light);
        corner(vertexConsumer, facing, x, y, z, -1, -1, size, method_18133(), method_18136(), light);
    }

    private void corner(class_4588 vertexConsumer, Quaternionf facing, float x, float y, float z, float cornerX,
                        float cornerY, float size, float u, float v, int light) {
        Vector3f at = new Vector3f(cornerX, cornerY, 0.0F).rotate(facing).mul(size).add(x, y, z);
        vertexConsumer.method_22912(at.x, at.y, at.z).method_22913(u, v)
                .method_22915(field_3861, field_3842, field_3859, field_3841).method_60803(light);
    }
}
