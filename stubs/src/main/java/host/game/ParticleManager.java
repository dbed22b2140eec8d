/*
 * Part of the stand-in host: the client's particles — factories made from the registered pending
 * factories and their sprites, spawning as the particle packet asks, ticking, and drawing each frame.
 */
package host.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;
import net.minecraft.class_7923;

public final class ParticleManager {
    private record Live(class_2960 type, class_703 particle) {
    }

    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
    /**
     * One unbounded list; the game keeps a queue per render sheet, dropping the oldest past 16384.
     */
    private final List<Live> particles = new ArrayList<>();

    public ParticleManager() {
        ParticleFactoryRegistry.getInstance().pending().forEach((type, pending) ->
                factories.put(type, pending.create(SpriteList.load(class_7923.field_41180.getId(type)))));
    }

    /**
     * Makes every particle asked for, with no camera-distance cut-off and no particle-setting
     * check, which the game applies unless the packet forces the particle.
     */
    @SuppressWarnings("unchecked")
    public void spawn(class_2394 effect, class_243 pos, class_243 delta, float speed, int count) {
        class_638 world = class_310.method_1551().world();
        if (world == null) return;
        class_2960 type = class_7923.field_41180.getId(effect.method_10295());
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(effect.method_10295());
        // The game also makes no particle here, but prints nothing.
        if (factory == null) {
            System.out.println("[host] no particle factory for " + type);
            return;
        }
        if (count == 0) {
            add(type, factory.method_3090(effect, world, pos.field_1352, pos.field_1351, pos.field_1350,
                    speed * delta.field_1352, speed * delta.field_1351, speed * delta.field_1350));
            return;
        }
        class_5819 random = world.field_9229;
        for (int i = 0; i < count; i++) {
            add(type, factory.method_3090(effect, world,
                    pos.field_1352 + random.nextGaussian() * delta.field_1352,
                    pos.field_1351 + random.nextGaussian() * delta.field_1351,
                    pos.field_1350 + random.nextGaussian() * delta.field_1350,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed));
        }
    }

    /**
     * Adds at once; the game queues new particles until its next particle tick, so a frame before
     * that draws none.
     */
    private void add(class_2960 type, class_703 particle) {
        if (particle != null) particles.add(new Live(type, particle));
    }

    public void tick() {
        for (Live live : List.copyOf(particles)) {
            live.particle.method_3070();
            if (!live.particle.method_3086()) particles.remove(live);
        }
    }

    public void render(class_4184 camera, float tickDelta) {
        for (Live live : particles) {
            VertexRecorder vertices = new VertexRecorder();
            live.particle.method_3074(vertices, camera, tickDelta);
            float[] color = live.particle.hostColor();
            String sprite = live.particle instanceof class_4003 billboard ? billboard.hostSprite().id().toString() : "-";
            String size = live.particle instanceof class_4003 billboard ? Fmt.num(billboard.method_18132(tickDelta)) : "-";
            System.out.println("[particle] " + live.type + " sprite=" + sprite + " size=" + size
                    + " color=" + Fmt.vec(color[0], color[1], color[2]) + " alpha=" + Fmt.num(color[3])
                    + " vertices=" + vertices.count() + " " + vertices);
        }
    }

    public void clear() {
        particles.clear();
    }

    /** Records the positions drawn, relative to the camera as the game draws them. */
    private static final class VertexRecorder implements class_4588 {
        private final List<String> positions = new ArrayList<>();

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            positions.add(Fmt.vec(x, y, z));
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            return this;
        }

        int count() {
            return positions.size();
        }

        @Override
        public String toString() {
            return String.join(" ", positions);
        }
    }
}
