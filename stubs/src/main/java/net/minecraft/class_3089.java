/* Stand-in for Minecraft's ParticleCommand (class_3089): /particle, sending the particle to each viewer. */
package net.minecraft;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.game.Connection;
import host.game.CoordinatesArgument;
import host.game.ParticleArgument;

public class class_3089 {
    private static final class_243 NO_DELTA = new class_243(0, 0, 0);

    /** particle &lt;name&gt; [&lt;pos&gt; [&lt;delta&gt; &lt;speed&gt; &lt;count&gt; [force|normal [&lt;viewers&gt;]]]] */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("particle")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("name", new ParticleArgument())
                        .executes(context -> method_13491(context.getSource(), particle(context),
                                context.getSource().getPosition(), NO_DELTA, 0.0F, 0, false, everyone(context)))
                        .then(class_2170.method_9244("pos", new CoordinatesArgument())
                                .executes(context -> method_13491(context.getSource(), particle(context),
                                        position(context, "pos"), NO_DELTA, 0.0F, 0, false, everyone(context)))
                                .then(class_2170.method_9244("delta", new CoordinatesArgument())
                                        .then(class_2170.method_9244("speed", FloatArgumentType.floatArg(0.0F))
                                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                                                        .executes(context -> spawn(context, false, everyone(context)))
                                                        .then(mode("force", true))
                                                        .then(mode("normal", false))))))));
    }

    private static LiteralArgumentBuilder<class_2168> mode(String name, boolean force) {
        RequiredArgumentBuilder<class_2168, class_2300> viewers = class_2170.method_9244("viewers", class_2186.method_9308());
        return class_2170.method_9247(name)
                .executes(context -> spawn(context, force, everyone(context)))
                .then(viewers.executes(context -> spawn(context, force, class_2186.method_9312(context, "viewers"))));
    }

    private static int spawn(CommandContext<class_2168> context, boolean force, Collection<class_3222> viewers)
            throws CommandSyntaxException {
        return method_13491(context.getSource(), particle(context), position(context, "pos"), position(context, "delta"),
                FloatArgumentType.getFloat(context, "speed"), IntegerArgumentType.getInteger(context, "count"), force,
                viewers);
    }

    private static class_2394 particle(CommandContext<class_2168> context) {
        return context.getArgument("name", class_2394.class);
    }

    private static class_243 position(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, CoordinatesArgument.Coordinates.class).resolve(context.getSource());
    }

    private static Collection<class_3222> everyone(CommandContext<class_2168> context) {
        return context.getSource().getServer().getPlayers();
    }

    private static int method_13491(class_2168 source, class_2394 parameters, class_243 pos, class_243 delta,
                                    float speed, int count, boolean force, Collection<class_3222> viewers)
            throws CommandSyntaxException {
        int shown = 0;
        for (class_3222 viewer : viewers) {
            // force is never passed on, so it changes nothing here; in Minecraft it widens the
            // distance at which a player still sees the particle.
            if (Connection.particleToClient(viewer, parameters, pos, delta, speed, count)) shown++;
        }
        if (shown == 0) throw new CommandSyntaxException("The particle was not visible for anybody");
        class_2960 id = class_7923.field_41180.getId(parameters.method_10295());
        source.method_9226(() -> class_2561.method_43470("Displaying " + id), true);
        return shown;
    }
}
