/*
 * Part of the stand-in host: the one player's connection between the integrated server and the client.
 * Payloads and particles travel as bytes through their registered codecs; the server side runs on a
 * thread named "Server thread", the client side on "Render thread", as the game's logs name them.
 */
package host.game;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Connection {
    public static final String SERVER_THREAD = "Server thread";
    public static final String CLIENT_THREAD = "Render thread";

    private static class_3222 player;

    private Connection() {
    }

    static void open(class_3222 connected) {
        player = connected;
    }

    static void close() {
        player = null;
    }

    public static boolean isConnected() {
        return player != null;
    }

    public static void toClient(class_3222 target, class_8710 payload) {
        if (target != player) return;
        class_8710 arrived = throughBytes(PayloadTypeRegistry.playS2C().codec(payload), payload);
        on(CLIENT_THREAD, () -> ClientPlayNetworking.receive(arrived));
    }

    public static void toServer(class_8710 payload) {
        class_8710 arrived = throughBytes(PayloadTypeRegistry.playC2S().codec(payload), payload);
        class_3222 sender = player;
        on(SERVER_THREAD, () -> ServerPlayNetworking.receive(sender, arrived));
    }

    /** Sends a particle to a viewer's client, its parameters carried by the type's packet codec. */
    @SuppressWarnings("unchecked")
    public static boolean particleToClient(class_3222 viewer, class_2394 effect, class_243 pos, class_243 delta,
                                           float speed, int count) {
        if (viewer != player) return false;
        class_2394 arrived = throughBytes((class_9139<class_9129, class_2394>) effect.method_10295().packetCodec(), effect);
        on(CLIENT_THREAD, () -> class_310.method_1551().particles().spawn(arrived, pos, delta, speed, count));
        return true;
    }

    /** The value written to bytes with its codec and read back from them, as the other side sees it. */
    private static <T> T throughBytes(class_9139<class_9129, T> codec, T value) {
        class_9129 out = new class_9129();
        codec.encode(out, value);
        return codec.decode(new class_9129(out.toByteArray()));
    }

    /** Runs {@code action} with the current thread named as the side it belongs to. */
    public static void on(String side, Runnable action) {
        Thread thread = Thread.currentThread();
        String previous = thread.getName();
        thread.setName(side);
        try {
            action.run();
        } finally {
            thread.setName(previous);
        }
    }
}
