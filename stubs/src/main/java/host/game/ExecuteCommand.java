/*
 * Part of the stand-in host: Minecraft's "/execute if predicate <predicate>", with the predicate
 * written inline as JSON ({condition:"<type id>", …}) and read by the registered loot condition type's codec.
 */
package host.game;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_181;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;
import net.minecraft.class_7923;

public final class ExecuteCommand {
    private ExecuteCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("execute")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("if")
                        .then(class_2170.method_9247("predicate")
                                .then(class_2170.method_9244("predicate", new ConditionArgument())
                                        .executes(context -> {
                                            class_5341 condition = context.getArgument("predicate", class_5341.class);
                                            class_2168 source = context.getSource();
                                            // The loot context holds only the source's player; the
                                            // game's predicate check also passes the source's
                                            // position as the origin.
                                            if (!condition.test(new class_47(Map.of(class_181.field_1226, source.getPlayer())))) {
                                                throw new CommandSyntaxException("Test failed");
                                            }
                                            source.method_9226(() -> class_2561.method_43470("Test passed"), false);
                                            return 1;
                                        })))));
    }

    private static final class ConditionArgument implements ArgumentType<class_5341> {
        @Override
        public class_5341 parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            JsonElement json = JsonArgument.read(reader);
            try {
                JsonObject object = json.getAsJsonObject().deepCopy();
                class_2960 id = class_2960.parse(object.remove("condition").getAsString());
                class_5342 type = class_7923.field_41135.get(id);
                if (type == null) throw new IllegalArgumentException("Unknown loot condition type: " + id);
                return type.codec().decode(object);
            } catch (RuntimeException e) {
                reader.setCursor(start);
                throw reader.error("Invalid predicate: " + e.getMessage());
            }
        }
    }
}
