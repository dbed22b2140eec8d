/*
 * Part of the stand-in host: the session. One integrated server and one client in this thread, the
 * player "Player" connected, and each typed line played: a /command, tick, frame, key, mouse, scroll,
 * screen, hud, look, disconnect, join or shader line (README, "The session").
 */
package host.game;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_280;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_437;
import net.minecraft.class_5944;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public final class Game implements Consumer<String> {
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes());

    private final class_310 client;
    private final MinecraftServer server;
    private final class_3222 player;
    private class_3244 serverHandler;
    private class_634 clientHandler;

    public Game() {
        Thread.currentThread().setName(Connection.CLIENT_THREAD);
        client = new class_310();
        MinecraftServer[] started = new MinecraftServer[1];
        Connection.on(Connection.SERVER_THREAD, () -> started[0] = new MinecraftServer());
        server = started[0];
        player = new class_3222(PLAYER_ID, "Player", 0, 64, 0);
        System.out.println("[host] particle types: " + class_7923.field_41180.getIds());
        System.out.println("[host] loot condition types: " + class_7923.field_41135.getIds());
        System.out.println("[host] payload types server to client: " + PayloadTypeRegistry.playS2C().ids());
        System.out.println("[host] payload types client to server: " + PayloadTypeRegistry.playC2S().ids());
        System.out.println("[host] commands: " + server.getDispatcher().getRoot().getChildren().stream()
                .map(node -> node.getName()).toList());
        System.out.println("[host] key bindings: " + KeyBindingHelper.registered().stream()
                .map(class_304::getTranslationKey).toList());
        join();
    }

    @Override
    public void accept(String line) {
        String[] words = line.strip().split("\\s+");
        try {
            if (line.startsWith("/")) {
                if (!Connection.isConnected()) throw new IllegalStateException("Player is not connected");
                Connection.on(Connection.SERVER_THREAD, () -> server.executeCommand(player, line.substring(1)));
                return;
            }
            switch (words[0]) {
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "frame" -> client.gameRenderer().method_3192(
                        ignoreFreeze -> words.length > 1 ? Float.parseFloat(words[1]) : 0.0F, true);
                case "key" -> client.keyboard().method_1466(window(), key(words[2]), 0, action(words[1]), 0);
                case "mouse" -> client.mouse().method_1601(window(), Integer.parseInt(words[2]), action(words[1]), 0);
                case "scroll" -> client.mouse().method_1598(window(), 0.0, Double.parseDouble(words[1]));
                case "screen" -> client.field_1755 = on(words[1], "open", "close") ? new class_437() : null;
                case "hud" -> client.field_1690.field_1842 = on(words[1], "hide", "show");
                case "look" -> look(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                case "disconnect" -> disconnect();
                case "join" -> join();
                case "shader" -> shader(words[1], Path.of(words[2]), Path.of(words[3]));
                default -> throw new IllegalArgumentException("unknown session line: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("[host] error: " + e.getMessage());
        }
    }

    /**
     * Each tick runs the server and then the client, one after the other on this thread; the
     * game's integrated server ticks on its own thread, apart from the client.
     */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            Connection.on(Connection.SERVER_THREAD, server::tick);
            client.tick();
        }
    }

    private long window() {
        return client.method_22683().getHandle();
    }

    private static int action(String word) {
        return on(word, "press", "release") ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
    }

    private static boolean on(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) throw new IllegalArgumentException("expected " + yes + " or " + no);
        return word.equals(yes);
    }

    /** A GLFW key code, or the name after GLFW_KEY_ (W, SPACE, KP_1, LEFT_CONTROL …). */
    private static int key(String name) {
        if (name.matches("-?\\d+")) return Integer.parseInt(name);
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + name);
        }
    }

    /**
     * This sets the angles on both sides at once; in the game, turning happens on the client and
     * reaches the server through movement packets.
     */
    private void look(float yaw, float pitch) {
        player.yaw = yaw;
        player.pitch = pitch;
        if (client.field_1724 != null) {
            client.field_1724.yaw = yaw;
            client.field_1724.pitch = pitch;
        }
    }

    /**
     * Only the client's JOIN event fires here; with Fabric API in the game, the server's INIT and
     * JOIN events and the client's INIT event fire as well.
     */
    private void join() {
        if (Connection.isConnected()) throw new IllegalStateException("Player is already connected");
        serverHandler = new class_3244(player);
        server.getPlayers().add(player);
        Connection.open(player);
        clientHandler = new class_634();
        class_746 clientPlayer = new class_746(PLAYER_ID, "Player", player.x, player.y, player.z);
        clientPlayer.yaw = player.yaw;
        clientPlayer.pitch = player.pitch;
        client.setWorld(new class_638(), clientPlayer);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(clientHandler, new PacketSender() {
        }, client);
        System.out.println("[host] Player joined");
    }

    private void disconnect() {
        if (!Connection.isConnected()) throw new IllegalStateException("Player is not connected");
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(clientHandler, client);
        client.setWorld(null, null);
        Connection.close();
        Connection.on(Connection.SERVER_THREAD, () -> {
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(serverHandler, server);
            server.getPlayers().remove(player);
        });
        System.out.println("[host] Player left");
    }

    private void shader(String kind, Path vertex, Path fragment) {
        String name = fragment.getFileName().toString();
        String vertexSource = read(vertex);
        String fragmentSource = read(fragment);
        client.programs().add(on(kind, "core", "post")
                ? new class_5944(name, vertexSource, fragmentSource)
                : new class_280(name, vertexSource, fragmentSource));
        System.out.println("[host] " + kind + " shader program " + name + " created");
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + file + ": " + e.getMessage());
        }
    }
}
