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

import org.brinevia.staticparticle.CameraDistanceState;
import org.brinevia.staticparticle.network.SetPerspectivePayload;

/**
 * Registers /setperspective, which sends each target player a SetPerspectivePayload with a
 * perspective and a camera distance.
 */
public class SetPerspectiveCommand {

    public static void register() {
        // The distance argument is optional. Leaving it out sends
        // DEFAULT_THIRD_PERSON_CAMERA_DISTANCE, and a given distance must be 0 or more.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("setperspective")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("perspective", IntegerArgumentType.integer(SetPerspectivePayload.NO_PERSPECTIVE_CHANGE, 3))
                                        .executes(ctx -> execute(ctx, CameraDistanceState.DEFAULT_THIRD_PERSON_CAMERA_DISTANCE))
                                        .then(class_2170.method_9244("distance", FloatArgumentType.floatArg(0.0f))
                                                .executes(ctx -> execute(ctx, FloatArgumentType.getFloat(ctx, "distance"))))))
        ));
    }

    // -1 keeps the perspective; 1 first person, 2 third person back, 3 third person front
    private static int execute(CommandContext<class_2168> ctx, float distance) throws CommandSyntaxException {
        int perspective = IntegerArgumentType.getInteger(ctx, "perspective");
        // 0 can pass the argument range but names no perspective, so it is rejected here before
        // anything is sent. The 0 result marks the command as failed.
        if (perspective == 0) {
            ctx.getSource().method_9213(class_2561.method_43470(
                    "Perspective must be -1 (keep), 1 (first person), 2 (third person back) or 3 (third person front)"));
            return 0;
        }
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        for (class_3222 player : targets) {
            // One packet per target, all with the same perspective and distance.
            ServerPlayNetworking.send(player, new SetPerspectivePayload(perspective, distance));
        }
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "Perspective set for " + targets.size() + " player(s) [distance " + distance + "]"), true);
        // The command result is the number of players a packet went to.
        return targets.size();
    }
}
