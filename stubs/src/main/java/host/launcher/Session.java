/*
 * Part of the stand-in for Fabric Loader: starts the game with the mod, as the loader does
 * (fabric.mod.json, the mixins applied by the real Mixin library, the main then client
 * entrypoints), and takes the session's typed lines, returning what each printed.
 */
package host.launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class Session {
    private Consumer<String> game;
    private final List<String> bootLines = new ArrayList<>();

    private Session() {
    }

    /** Starts the host with the mod at {@code mod} (its jar, or a folder of its classes and resources). */
    public static Session start(Path mod) {
        Session session = new Session();
        session.bootLines.addAll(capture(() -> session.boot(mod)));
        return session;
    }

    /** What the start printed: entrypoints run, mixins applied, what the mod registered. */
    public List<String> bootLines() {
        return bootLines;
    }

    /** Types one session line and returns the lines it printed. */
    public List<String> type(String line) {
        return capture(() -> game.accept(line));
    }

    private void boot(Path mod) {
        try {
            System.setProperty("mixin.service", MixinService.class.getName());
            GameClassLoader loader = new GameClassLoader(mod.toUri().toURL(), Session.class.getClassLoader());
            MixinService.loader = loader;
            JsonObject modJson = readModJson(loader);

            MixinBootstrap.init();
            // Every entry is read as a plain config name, and the mixins array has to be present;
            // Fabric Loader treats mixins as optional and also accepts objects with config and
            // environment fields.
            for (JsonElement config : modJson.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            loader.transformer = MixinService.transformer;

            JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
            for (String name : names(entrypoints, "main")) {
                System.out.println("[host] entrypoint main " + name);
                ((ModInitializer) create(loader, name)).onInitialize();
            }
            for (String name : names(entrypoints, "client")) {
                System.out.println("[host] entrypoint client " + name);
                ((ClientModInitializer) create(loader, name)).onInitializeClient();
            }
            @SuppressWarnings("unchecked")
            Consumer<String> created = (Consumer<String>) create(loader, "host.game.Game");
            game = created;

            // Load every target not loaded yet: with defaultRequire 1 a mixin that does not apply fails here.
            MixinService.transformer.audit(MixinEnvironment.getCurrentEnvironment());
            for (JsonElement config : modJson.getAsJsonArray("mixins")) {
                JsonObject json = readJson(loader.findResource(config.getAsString()));
                for (String side : List.of("mixins", "client")) {
                    if (!json.has(side)) continue;
                    for (JsonElement mixin : json.getAsJsonArray(side)) {
                        String name = json.get("package").getAsString() + "." + mixin.getAsString();
                        Set<IMixinInfo> applied = Mixins.getMixinsForClass(name);
                        System.out.println("[host] mixin " + name + (applied.isEmpty() ? " NOT applied"
                                : " applied to " + applied.iterator().next().getTargetClasses()));
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("The host could not start the mod: " + e, e);
        }
    }

    private static JsonObject readModJson(GameClassLoader loader) throws IOException {
        JsonObject json = readJson(loader.findResource("fabric.mod.json"));
        System.out.println("[host] mod " + json.get("id").getAsString() + " " + json.get("version").getAsString());
        return json;
    }

    private static JsonObject readJson(URL url) throws IOException {
        if (url == null) throw new IOException("fabric.mod.json or a mixin config it names is not in the mod");
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static List<String> names(JsonObject entrypoints, String kind) {
        List<String> names = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                // Only the value of an object entry is kept, so its adapter is ignored, and create
                // builds the class through its no-argument constructor; Fabric Loader's default
                // adapter also accepts Class::member references, which this stub would take as a
                // class name.
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
        return names;
    }

    private static Object create(ClassLoader loader, String name) throws ReflectiveOperationException {
        return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
    }

    private static List<String> capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (RuntimeException | Error e) {
            System.setOut(original);
            System.out.print(bytes.toString(StandardCharsets.UTF_8));
            throw e;
        } finally {
            System.setOut(original);
        }
        return bytes.toString(StandardCharsets.UTF_8).lines().toList();
    }
}
