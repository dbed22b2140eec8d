/*
 * Part of the stand-in host: a particle type's sprites, as its assets/<ns>/particles/<name>.json lists
 * them; a texture whose PNG is missing becomes minecraft:missingno, as in the game's atlas.
 */
package host.game;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.minecraft.class_1058;
import net.minecraft.class_2960;
import net.minecraft.class_5819;

final class SpriteList implements FabricSpriteProvider {
    private static final class_1058 MISSING = new class_1058(new class_2960("minecraft", "missingno"));

    private final List<class_1058> sprites;

    private SpriteList(List<class_1058> sprites) {
        this.sprites = sprites;
    }

    static SpriteList load(class_2960 type) {
        String path = "assets/" + type.namespace() + "/particles/" + type.path() + ".json";
        List<class_1058> sprites = new ArrayList<>();
        try (InputStream in = SpriteList.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                System.out.println("[host] missing particle definition " + path);
                return new SpriteList(sprites);
            }
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                class_2960 id = class_2960.parse(texture.getAsString());
                String png = "assets/" + id.namespace() + "/textures/particle/" + id.path() + ".png";
                sprites.add(SpriteList.class.getClassLoader().getResource(png) != null ? new class_1058(id) : MISSING);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return new SpriteList(sprites);
    }

    @Override
    public class_1058 method_18138(int age, int maxAge) {
        return sprites.get(age * (sprites.size() - 1) / maxAge);
    }

    @Override
    public class_1058 method_18139(class_5819 random) {
        return sprites.get(random.method_43048(sprites.size()));
    }
}
