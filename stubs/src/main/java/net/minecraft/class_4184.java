/*
 * Stand-in for Minecraft's Camera (class_4184): at the focused entity's eyes, facing as it faces,
 * moved back in third person by the distance clipToSpace allows (nothing to clip against here).
 */
package net.minecraft;

import host.game.Fmt;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private static final float RADIANS_PER_DEGREE = (float) (Math.PI / 180.0);

    private Quaternionf field_21518 = new Quaternionf();
    private final Quaternionf viewRotation = new Quaternionf();
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
                             float tickDelta) {
        // tickDelta is ignored; Minecraft interpolates between ticks.
        setRotation(focusedEntity.yaw, focusedEntity.pitch);
        pos = new class_243(focusedEntity.x, focusedEntity.y + focusedEntity.getEyeHeight(), focusedEntity.z);
        if (thirdPerson) {
            if (inverseView) setRotation(yaw + 180.0F, -pitch);
            moveBy(-this.method_19318(4.0F), 0.0F, 0.0F);
        }
        viewRotation.set(field_21518);
    }

    private void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        field_21518.rotationYXZ((float) Math.PI - yaw * RADIANS_PER_DEGREE, -pitch * RADIANS_PER_DEGREE, 0.0F);
    }

    private void moveBy(float forward, float up, float right) {
        Vector3f offset = new Vector3f(right, up, -forward).rotate(field_21518);
        pos = pos.add(offset.x, offset.y, offset.z);
    }

    private float method_19318(float desiredDistance) {
        // Gives the distance unchanged; Minecraft shortens it where blocks are in the way.
        return desiredDistance;
    }

    public class_243 method_19326() {
        return pos;
    }

    public Quaternionf method_23767() {
        return field_21518;
    }

    /** Position, facing, and the rotation added on top of the facing (roll, then pitch, then yaw). */
    public String describe() {
        Vector3f extra = new Quaternionf(viewRotation).conjugate().mul(field_21518).getEulerAnglesZXY(new Vector3f());
        return "pos=" + Fmt.vec(pos.field_1352, pos.field_1351, pos.field_1350) + " yaw=" + Fmt.num(yaw)
                + " pitch=" + Fmt.num(pitch) + " extra=(pitch " + Fmt.num(Math.toDegrees(extra.x)) + ", yaw "
                + Fmt.num(Math.toDegrees(extra.y)) + ", roll " + Fmt.num(Math.toDegrees(extra.z)) + ")";
    }
}
