/* Stand-in for Minecraft's MinecraftClient (class_310): the client, its window, options, input and renderer. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import host.game.ParticleManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import host.game.Program;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    private final class_1041 window;
    private final class_309 keyboard;
    private final class_312 mouse;
    private final class_757 gameRenderer;
    private final class_4184 camera = new class_4184();
    private final ParticleManager particles;
    private final List<Program> programs = new ArrayList<>();
    private class_638 world;

    public class_310() {
        instance = this;
        window = new class_1041(1708, 960);
        field_1690 = new class_315();
        keyboard = new class_309(this);
        mouse = new class_312(this);
        gameRenderer = new class_757(this);
        particles = new ParticleManager();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void execute(Runnable task) {
        // Runs the task at once on the calling thread; Minecraft queues it for the client thread
        // when called from another thread.
        task.run();
    }

    public void tick() {
        // Only particles tick and END_CLIENT_TICK fires; Fabric's START_CLIENT_TICK is not fired
        // here.
        particles.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_309 keyboard() {
        return keyboard;
    }

    public class_312 mouse() {
        return mouse;
    }

    public class_757 gameRenderer() {
        return gameRenderer;
    }

    public class_4184 camera() {
        return camera;
    }

    public ParticleManager particles() {
        return particles;
    }

    public List<Program> programs() {
        return programs;
    }

    public class_638 world() {
        return world;
    }

    /** Enters a world as {@code player}, or leaves it with null. */
    public void setWorld(class_638 world, class_746 player) {
        this.world = world;
        this.field_1724 = player;
        particles.clear();
    }
}
