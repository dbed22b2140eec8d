package org.brinevia.staticparticle.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.brinevia.staticparticle.network.SetUniformPacket;

/**
 * Registers /uniform, which sends one integer for one of 16 slots (0 to 15) to the client of each
 * target player.
 */
public class UniformExecuteCommand {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("uniform")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(0, 15))
                                        .then(class_2170.method_9244("value", IntegerArgumentType.integer())
                                                .executes(ctx -> {
                                                    Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
                                                    int slot = IntegerArgumentType.getInteger(ctx, "slot");
                                                    // The value takes any int; only the slot is
                                                    // range-checked, by the argument itself.
                                                    int value = IntegerArgumentType.getInteger(ctx, "value");

                                                    for (class_3222 player : targets) {
                                                        // Each player gets its own SetUniformPacket. Nothing
                                                        // is stored on the server side here.
                                                        ServerPlayNetworking.send(player, new SetUniformPacket(slot, value));
                                                    }
                                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                            "Uniform slot " + slot + " = " + value + " sent to " + targets.size() + " player(s)"), true);
                                                    // The command result is the number of players the
                                                    // packet went to.
                                                    return targets.size();
                                                }))))
        ));
    }
}
