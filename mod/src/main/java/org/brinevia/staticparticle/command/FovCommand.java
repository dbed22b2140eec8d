package org.brinevia.staticparticle.command;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.brinevia.staticparticle.network.SetFovPayload;

/**
 * Sends FOV operations to players. The operation name is checked at run time, not by the parser,
 * because word() accepts any unquoted token.
 */
public class FovCommand {

    /**
     * Used for suggestions and for the check in execute. An operation missing from this list is
     * rejected even if a client could handle it.
     */
    private static final List<String> OPERATIONS = List.of("set", "add", "multiply", "reset", "query");
    /**
     * Only offered as suggestions. Nothing checks the interpolation name, so any single word
     * reaches the client.
     */
    private static final List<String> INTERPOLATIONS = List.of("linear", "ease_in", "ease_out", "ease_in_out");
    private static final String DEFAULT_INTERPOLATION = "linear";

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("fov")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("operation", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions are hints only and do not limit what the
                                            // parser accepts.
                                            OPERATIONS.forEach(builder::suggest);
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> execute(ctx, null, DEFAULT_INTERPOLATION, 0))
                                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg())
                                                .executes(ctx -> execute(ctx, FloatArgumentType.getFloat(ctx, "value"),
                                                        DEFAULT_INTERPOLATION, 0))
                                                .then(class_2170.method_9244("interpolation", StringArgumentType.word())
                                                        .suggests((ctx, builder) -> {
                                                            INTERPOLATIONS.forEach(builder::suggest);
                                                            return builder.buildFuture();
                                                        })
                                                        .executes(ctx -> execute(ctx, FloatArgumentType.getFloat(ctx, "value"),
                                                                StringArgumentType.getString(ctx, "interpolation"), 0))
                                                        .then(class_2170.method_9244("duration", IntegerArgumentType.integer(0))
                                                                .executes(ctx -> execute(ctx, FloatArgumentType.getFloat(ctx, "value"),
                                                                        StringArgumentType.getString(ctx, "interpolation"),
                                                                        IntegerArgumentType.getInteger(ctx, "duration")))))))
                        )
        ));
    }

    // Without a value only reset and query make sense; query then asks for the FOV itself.
    private static int execute(CommandContext<class_2168> ctx, Float value, String interpolation, int duration)
            throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        String operation = StringArgumentType.getString(ctx, "operation");
        // The comparison is case-sensitive, so "SET" fails here and nothing is sent.
        if (!OPERATIONS.contains(operation)) {
            source.method_9213(class_2561.method_43470("Unknown FOV operation: " + operation + " (expected one of " + OPERATIONS + ")"));
            return 0;
        }
        // Null means the value node was absent, which happens only on the bare operation form.
        // Set, add and multiply stop here with an error and return 0.
        if (value == null && !operation.equals("reset") && !operation.equals("query")) {
            source.method_9213(class_2561.method_43470("FOV operation " + operation + " needs a value"));
            return 0;
        }
        // Without a value, reset and query still carry 1.0. For example, "fov @a reset" sends
        // amount 1.0, "linear" and duration 0.
        float amount = value != null ? value : 1.0f;
        // Targets are read only after both checks pass, so a rejected operation sends nothing.
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        for (class_3222 player : targets) {
            ServerPlayNetworking.send(player, new SetFovPayload(operation, amount, interpolation, duration));
        }
        source.method_9226(() -> class_2561.method_43470(
                "FOV " + operation + " sent to " + targets.size() + " player(s) [" + duration + " ticks]"), true);
        // The result is 0 for the rejected forms above, otherwise the number of targets.
        return targets.size();
    }
}
