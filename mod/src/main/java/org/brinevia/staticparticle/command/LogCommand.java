/*
 * Registers a log command with two branches: client sends a LogPayload holding a logger name and a
 * message to every selected player, and server writes the message at info level through the SLF4J
 * logger of that name. Both branches read the same two string arguments and sit behind one
 * requirement on the source.
 */
package org.brinevia.staticparticle.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

import org.brinevia.staticparticle.network.LogPayload;
import org.slf4j.LoggerFactory;

public class LogCommand {

    /**
     * Only adds a listener to the registration event, so it must be called during initialization,
     * before the event fires.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("log")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("client")
                                .then(class_2170.method_9244("targets", class_2186.method_9308())
                                        .then(class_2170.method_9244("logger", StringArgumentType.string())
                                                .then(class_2170.method_9244("message", StringArgumentType.string())
                                                        .executes(ctx -> {
                                                            Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
                                                            // StringArgumentType.string() takes one word or a
                                                            // quoted string, so a logger name or message with
                                                            // spaces must be quoted.
                                                            String logger = StringArgumentType.getString(ctx, "logger");
                                                            String message = StringArgumentType.getString(ctx, "message");

                                                            // Each player gets its own payload built from the
                                                            // same logger and message; an empty target
                                                            // collection sends nothing.
                                                            for (class_3222 player : targets) {
                                                                ServerPlayNetworking.send(player, new LogPayload(logger, message));
                                                            }
                                                            // The result is the number of players sent to, so a
                                                            // selector matching three players yields 3.
                                                            return targets.size();
                                                        }))))
                        )
                        .then(class_2170.method_9247("server")
                                .then(class_2170.method_9244("logger", StringArgumentType.string())
                                        .then(class_2170.method_9244("message", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    String logger = StringArgumentType.getString(ctx, "logger");
                                                    String message = StringArgumentType.getString(ctx, "message");

                                                    // The message is written under whatever logger name
                                                    // was typed, not under this class's own logger.
                                                    LoggerFactory.getLogger(logger).info(message);
                                                    return 1;
                                                }))
                                )
                        )
        ));
    }
}
