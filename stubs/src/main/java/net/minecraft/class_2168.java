/* Stand-in for Minecraft's ServerCommandSource (class_2168): the player who typed a command. */
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** x is the pitch, y the yaw. */
    public class_241 method_9210() {
        return new class_241(player.pitch, player.yaw);
    }

    public class_243 getPosition() {
        return new class_243(player.x, player.y, player.z);
    }

    public void method_9213(class_2561 message) {
        System.out.println("[error] " + message.getString());
    }

    /**
     * broadcastToOps is ignored, whereas Minecraft would also relay the message to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println("[feedback] " + feedback.get().getString());
    }
}
