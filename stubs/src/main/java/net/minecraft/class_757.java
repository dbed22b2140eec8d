/*
 * Stand-in for Minecraft's GameRenderer (class_757): one frame — camera, FOV, world (entities'
 * matrices, particles), shader programs, HUD — printing what it drew.
 */
package net.minecraft;

import host.game.Fmt;
import host.game.Program;
import host.game.UniformProbe;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_757 {
    private class_310 field_4015;

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    public void method_3192(class_9779 tickCounter, boolean tick) {
        float tickDelta = tickCounter.method_60637(true);
        class_310 client = field_4015;
        if (client.world() == null) {
            System.out.println("[frame] no world: not joined");
        } else {
            class_4184 camera = client.camera();
            class_5498 perspective = client.field_1690.method_31044();
            camera.method_19321(client.world(), client.field_1724, !perspective.isFirstPerson(), perspective.isFrontView(),
                    tickDelta);
            System.out.println("[fov] " + Fmt.num(method_3196(camera, tickDelta, true)));
            System.out.println("[camera] " + camera.describe() + " perspective=" + perspective);

            class_4587 matrices = new class_4587();
            WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(new WorldRenderContext() {
                @Override
                public class_4587 matrixStack() {
                    return matrices;
                }

                @Override
                public class_9779 tickCounter() {
                    return tickCounter;
                }
            });
            Vector3f entityAngles = matrices.peek().getNormalizedRotation(new Quaternionf()).getEulerAnglesYXZ(new Vector3f());
            System.out.println("[world] entities rotated pitch=" + Fmt.num(Math.toDegrees(entityAngles.x)) + " yaw="
                    + Fmt.num(Math.toDegrees(entityAngles.y)) + " roll=" + Fmt.num(Math.toDegrees(entityAngles.z)));
            client.particles().render(camera, tickDelta);
            for (Program program : client.programs()) program.hostUse();
            HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), tickCounter);
        }
        UniformProbe.print(client.programs());
    }

    /**
     * Returns the FOV option unchanged and ignores all three arguments; Minecraft's also applies
     * the movement multiplier and death and underwater scaling.
     */
    private double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return field_4015.field_1690.method_41808().method_41753();
    }
}
