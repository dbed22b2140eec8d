/*
 * Registers a rendertext command that sends each selected player a RenderTextPayload carrying a
 * text component and its placement and display settings. After the alignment argument comes a
 * positional chain of optional settings in which every level can end the command, and any settings
 * left off take the class defaults. All forms meet in the ten-argument execute, which reads the
 * required arguments from the context, checks the options string with RenderTextOptions.parse
 * before anything is sent, resolves the text once per target player and reports the count back to
 * the source.
 */
package org.brinevia.staticparticle.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2178;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2564;
import net.minecraft.class_3222;

import org.brinevia.staticparticle.network.RenderTextOptions;
import org.brinevia.staticparticle.network.RenderTextPayload;

/**
 * Holds no state; its constants and static methods are used only from the command tree built in
 * register.
 */
public class RenderTextCommand {

    /**
     * Default width and height scale, inside the 0.1 to 64 range the sizeX and sizeY arguments
     * allow, used when both are left off.
     */
    private static final float DEFAULT_SIZE_X = 1.0f;
    private static final float DEFAULT_SIZE_Y = 1.0f;
    /**
     * Default duration in ticks, as the feedback message labels it; the duration argument accepts
     * values down to -1, and a negative value is reported as permanent.
     */
    private static final int DEFAULT_DURATION = 200;
    /**
     * Default opacity, the top of the 0 to 1 range the opacity argument takes.
     */
    private static final float DEFAULT_OPACITY = 1.0f;
    /**
     * Defaults for the three flags, each used when that flag is left off the end of the command.
     */
    private static final boolean DEFAULT_GUI_SCALE_INDEPENDENT = false;
    private static final boolean DEFAULT_HIDE_WITH_HUD = true;
    private static final boolean DEFAULT_OVERLAY = false;
    /**
     * Default shadow color string; like a typed shadowColor it is forwarded to the payload as it
     * stands, since this class never parses it.
     */
    private static final String DEFAULT_SHADOW_COLOR = "000000FF";

    /**
     * Adds a listener to the registration event; the tree is built whenever the event fires, and
     * the text argument's type is created from the registry access that the event supplies.
     */
    public static void register() {
        // Required path: targets, x and y in 0 to 1, z in -1000 to 1000, rotation in 0 to 360,
        // text, then one alignment word. Optional settings follow strictly in order: sizeX and
        // sizeY only as a pair, because the sizeX node has no executes of its own, then duration,
        // opacity, guiScaleIndependent, hideWithHud, overlay, shadowColor and options. To set
        // opacity, for example, sizeX, sizeY and duration must be typed too. Brigadier rejects
        // out-of-range numbers while parsing, before execute runs.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("rendertext")
                        .requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0f, 1f))
                                        .then(class_2170.method_9244("y", FloatArgumentType.floatArg(0f, 1f))
                                                .then(class_2170.method_9244("z", FloatArgumentType.floatArg(-1000f, 1000f))
                                                        .then(class_2170.method_9244("rotation", FloatArgumentType.floatArg(0f, 360f))
                                                                .then(class_2170.method_9244("text", class_2178.method_9281(registryAccess))
                                                                        .then(class_2170.method_9244("alignment", StringArgumentType.word())
                                                                                .suggests((ctx, builder) -> {
                                                                                    // These are only suggestions; word() accepts any
                                                                                    // single unquoted word, and this class forwards
                                                                                    // whatever was typed without checking it against
                                                                                    // these three.
                                                                                    builder.suggest("left");
                                                                                    builder.suggest("center");
                                                                                    builder.suggest("right");
                                                                                    return builder.buildFuture();
                                                                                })
                                                                                .executes(ctx -> execute(
                                                                                        ctx,
                                                                                        DEFAULT_SIZE_X,
                                                                                        DEFAULT_SIZE_Y,
                                                                                        DEFAULT_DURATION,
                                                                                        DEFAULT_OPACITY,
                                                                                        DEFAULT_GUI_SCALE_INDEPENDENT,
                                                                                        DEFAULT_HIDE_WITH_HUD,
                                                                                        DEFAULT_OVERLAY,
                                                                                        DEFAULT_SHADOW_COLOR
                                                                                ))
                                                                                .then(class_2170.method_9244("sizeX", FloatArgumentType.floatArg(0.1f, 64f))
                                                                                        .then(class_2170.method_9244("sizeY", FloatArgumentType.floatArg(0.1f, 64f))
                                                                                                .executes(ctx -> execute(
                                                                                                        ctx,
                                                                                                        FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                        FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                        DEFAULT_DURATION,
                                                                                                        DEFAULT_OPACITY,
                                                                                                        DEFAULT_GUI_SCALE_INDEPENDENT,
                                                                                                        DEFAULT_HIDE_WITH_HUD,
                                                                                                        DEFAULT_OVERLAY,
                                                                                                        DEFAULT_SHADOW_COLOR
                                                                                                ))
                                                                                                .then(class_2170.method_9244("duration", IntegerArgumentType.integer(-1))
                                                                                                        .executes(ctx -> execute(
                                                                                                                ctx,
                                                                                                                FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                                FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                                IntegerArgumentType.getInteger(ctx, "duration"),
                                                                                                                DEFAULT_OPACITY,
                                                                                                                DEFAULT_GUI_SCALE_INDEPENDENT,
                                                                                                                DEFAULT_HIDE_WITH_HUD,
                                                                                                                DEFAULT_OVERLAY,
                                                                                                                DEFAULT_SHADOW_COLOR
                                                                                                        ))
                                                                                                        .then(class_2170.method_9244("opacity", FloatArgumentType.floatArg(0f, 1f))
                                                                                                                .executes(ctx -> execute(
                                                                                                                        ctx,
                                                                                                                        FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                                        FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                                        IntegerArgumentType.getInteger(ctx, "duration"),
                                                                                                                        FloatArgumentType.getFloat(ctx, "opacity"),
                                                                                                                        DEFAULT_GUI_SCALE_INDEPENDENT,
                                                                                                                        DEFAULT_HIDE_WITH_HUD,
                                                                                                                        DEFAULT_OVERLAY,
                                                                                                                        DEFAULT_SHADOW_COLOR
                                                                                                                ))
                                                                                                                .then(class_2170.method_9244("guiScaleIndependent", BoolArgumentType.bool())
                                                                                                                        .executes(ctx -> execute(
                                                                                                                                ctx,
                                                                                                                                FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                                                FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                                                IntegerArgumentType.getInteger(ctx, "duration"),
                                                                                                                                FloatArgumentType.getFloat(ctx, "opacity"),
                                                                                                                                BoolArgumentType.getBool(ctx, "guiScaleIndependent"),
                                                                                                                                DEFAULT_HIDE_WITH_HUD,
                                                                                                                                DEFAULT_OVERLAY,
                                                                                                                                DEFAULT_SHADOW_COLOR
                                                                                                                        ))
                                                                                                                        .then(class_2170.method_9244("hideWithHud", BoolArgumentType.bool())
                                                                                                                                .executes(ctx -> execute(
                                                                                                                                        ctx,
                                                                                                                                        FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                                                        FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                                                        IntegerArgumentType.getInteger(ctx, "duration"),
                                                                                                                                        FloatArgumentType.getFloat(ctx, "opacity"),
                                                                                                                                        BoolArgumentType.getBool(ctx, "guiScaleIndependent"),
                                                                                                                                        BoolArgumentType.getBool(ctx, "hideWithHud"),
                                                                                                                                        DEFAULT_OVERLAY,
                                                                                                                                        DEFAULT_SHADOW_COLOR
                                                                                                                                ))
                                                                                                                                .then(class_2170.method_9244("overlay", BoolArgumentType.bool())
                                                                                                                                        .executes(ctx -> execute(
                                                                                                                                                ctx,
                                                                                                                                                FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                                                                FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                                                                IntegerArgumentType.getInteger(ctx, "duration"),
                                                                                                                                                FloatArgumentType.getFloat(ctx, "opacity"),
                                                                                                                                                BoolArgumentType.getBool(ctx, "guiScaleIndependent"),
                                                                                                                                                BoolArgumentType.getBool(ctx, "hideWithHud"),
                                                                                                                                                BoolArgumentType.getBool(ctx, "overlay"),
                                                                                                                                                DEFAULT_SHADOW_COLOR
                                                                                                                                        ))
                                                                                                                                        .then(class_2170.method_9244("shadowColor", StringArgumentType.word())
                                                                                                                                                .executes(ctx -> execute(
                                                                                                                                                        ctx,
                                                                                                                                                        FloatArgumentType.getFloat(ctx, "sizeX"),
                                                                                                                                                        FloatArgumentType.getFloat(ctx, "sizeY"),
                                                                                                                                                        IntegerArgumentType.getInteger(ctx, "duration"),
                                                                                                                                                        FloatArgumentType.getFloat(ctx, "opacity"),
                                                                                                                                                        BoolArgumentType.getBool(ctx, "guiScaleIndependent"),
                                                                                                                                                        BoolArgumentType.getBool(ctx, "hideWithHud"),
                                                                                                                                                        BoolArgumentType.getBool(ctx, "overlay"),
                                                                                                                                                        StringArgumentType.getString(ctx, "shadowColor")
                                                                                                                                                ))
                                                                                                                                                .then(class_2170.method_9244("options", StringArgumentType.greedyString())
                                                                                                                                                        .executes(ctx -> execute(ctx, FloatArgumentType.getFloat(ctx, "sizeX"), FloatArgumentType.getFloat(ctx, "sizeY"), IntegerArgumentType.getInteger(ctx, "duration"), FloatArgumentType.getFloat(ctx, "opacity"), BoolArgumentType.getBool(ctx, "guiScaleIndependent"), BoolArgumentType.getBool(ctx, "hideWithHud"), BoolArgumentType.getBool(ctx, "overlay"), StringArgumentType.getString(ctx, "shadowColor"), StringArgumentType.getString(ctx, "options"))))
                                                                                                                                        )
                                                                                                                                )
                                                                                                                        )
                                                                                                                )
                                                                                                        )
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
        ));
    }

    // The forms without options send none
    private static int execute(CommandContext<class_2168> ctx, float sizeX, float sizeY, int duration, float opacity,
                               boolean guiScaleIndependent, boolean hideWithHud, boolean overlay, String shadowColor)
            throws CommandSyntaxException {
        // Supplies an empty options string so the short forms share the longer overload, including
        // its options check.
        return execute(ctx, sizeX, sizeY, duration, opacity, guiScaleIndependent, hideWithHud, overlay, shadowColor, "");
    }

    /**
     * The optional settings arrive as parameters because each executes lambda knows which ones its
     * level has; in Brigadier, reading an argument that was not typed throws, so only the
     * arguments present on every path are read from the context here. Returns 0 when the options
     * fail the check and the number of targets otherwise.
     */
    private static int execute(
            CommandContext<class_2168> ctx,
            float sizeX,
            float sizeY,
            int duration,
            float opacity,
            boolean guiScaleIndependent,
            boolean hideWithHud,
            boolean overlay,
            String shadowColor,
            String options
    ) throws CommandSyntaxException {
        // Resolves the targets argument into a collection of class_3222 players, used by both the
        // send loop and the final count.
        Collection<class_3222> targets = class_2186.method_9312(ctx, "targets");
        // x, y, z and rotation have already been range-checked by their argument types, so they
        // arrive within the bounds set in register.
        float x = FloatArgumentType.getFloat(ctx, "x");
        float y = FloatArgumentType.getFloat(ctx, "y");
        float z = FloatArgumentType.getFloat(ctx, "z");
        float rotation = FloatArgumentType.getFloat(ctx, "rotation");
        // The text is read once here and then resolved separately for each player below.
        class_2561 text = class_2178.method_9280(ctx, "text");
        // Alignment stays the raw typed word.
        String alignment = StringArgumentType.getString(ctx, "alignment");

        // The source receives the error message and the success feedback, and is passed to text
        // resolution.
        class_2168 source = ctx.getSource();
        // The parsed result is discarded: the call serves only as a check, and the raw string is
        // what the payload carries. Checking before the loop means an invalid string sends nothing
        // to any player.
        try {
            RenderTextOptions.parse(options);
        } catch (IllegalArgumentException e) {
            // The error echoes the options string and the exception message, so typing abc gives
            // Invalid render text options "abc": followed by the parser's own text.
            source.method_9213(class_2561.method_43470("Invalid render text options \"" + options + "\": " + e.getMessage()));
            // Returning 0 marks the command as having reached no one; exceptions other than
            // IllegalArgumentException are not caught here and leave execute.
            return 0;
        }

        // Each player gets a separate payload because the text is resolved against that player.
        for (class_3222 player : targets) {
            // Passing the player makes the resolved component specific to that recipient, so two
            // targets may receive different text from one command. If this call throws for a
            // player, those earlier in the loop have already been sent their payload.
            class_2561 resolved = class_2564.method_10881(source, text, player, 0);
            // The constructor's order differs from execute's parameters: alignment follows the
            // text, and rotation comes after overlay. x, y, z, sizeX, sizeY, opacity and rotation
            // are all floats and the three flags are all booleans, so a swap among them still
            // compiles; check RenderTextPayload's order when editing this call.
            ServerPlayNetworking.send(player, new RenderTextPayload(
                    resolved, alignment, x, y, z, sizeX, sizeY, duration, opacity,
                    guiScaleIndependent, hideWithHud, overlay, rotation, shadowColor, options
            ));
        }

        // Given the duration argument's minimum, only -1 can be negative, so -1 becomes permanent
        // and 200 becomes 200 ticks. The label is final because the feedback lambda below captures
        // it.
        final String durationLabel = duration < 0 ? "permanent" : duration + " ticks";
        // With three targets and duration 200 the message reads Rendered text for 3 player(s) [200
        // ticks]; the text is built inside a supplier.
        source.method_9226(() -> class_2561.method_43470(
                "Rendered text for " + targets.size() + " player(s) [" + durationLabel + "]"), true);

        // The result equals the number of payloads sent, for example 3 for three matched players.
        return targets.size();
    }
}
