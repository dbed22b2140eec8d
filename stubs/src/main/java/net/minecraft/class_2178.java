/* Stand-in for Minecraft's TextArgumentType (class_2178): a JSON text. */
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.game.JsonArgument;

public final class class_2178 implements ArgumentType<class_2561> {
    private class_2178() {
    }

    public static class_2178 method_9281(class_7157 registryAccess) {
        return new class_2178();
    }

    public static class_2561 method_9280(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2561.class);
    }

    @Override
    public class_2561 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        try {
            return class_8824.fromJson(JsonArgument.read(reader));
        } catch (RuntimeException e) {
            reader.setCursor(start);
            throw reader.error("Invalid chat component: " + e.getMessage());
        }
    }
}
