package org.brinevia.staticparticle.command;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.brinevia.staticparticle.network.CameraRotPayload;

/**
 * Sends one camera rotation to each selected player as a CameraRotPayload. Every target gets the
 * same pitch, yaw, roll and duration.
 */
public class CameraRotCommand {

    public static void register() {
        // Duration is optional. The roll node runs on its own with duration 0, and integer(0)
        // makes the parser reject negative durations before execute runs. The three angle
        // arguments have no bounds, so any float is sent as typed.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("camerarot")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("pitch", FloatArgumentType.floatArg())
                                        .then(class_2170.method_9244("yaw", FloatArgumentType.floatArg())
                                                .then(class_2170.method_9244("roll", FloatArgumentType.floatArg())
                                                        .executes(ctx -> execute(ctx, 0))
                                                        .then(class_2170.method_9244("duration", IntegerArgumentType.integer(0))
                                                                .executes(ctx -> execute(ctx, IntegerArgumentType.getInteger(ctx, "duration"))))))))
        ));
    }

    /**
     * Serves both command forms, which differ only in duration. The returned target count becomes
     * the command result.
     */
    private static int execute(CommandContext<class_2168> ctx, int duration) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        float pitch = FloatArgumentType.getFloat(ctx, "pitch");
        float yaw = FloatArgumentType.getFloat(ctx, "yaw");
        float roll = FloatArgumentType.getFloat(ctx, "roll");

        for (class_3222 player : targets) {
            ServerPlayNetworking.send(player, new CameraRotPayload(pitch, yaw, roll, duration));
        }
        // Feedback reports the duration in ticks even when it is 0.
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "Camera rotation set for " + targets.size() + " player(s) [" + duration + " ticks]"), true);
        return targets.size();
    }
}
