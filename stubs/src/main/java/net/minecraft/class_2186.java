/* Stand-in for Minecraft's EntityArgumentType (class_2186), for players. */
package net.minecraft;

import java.util.Collection;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {
    }

    public static class_2186 method_9308() {
        return new class_2186();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).getPlayers(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.readUnquotedString();
            // Only @a, @p and @s are accepted, with no bracketed options; Minecraft also has @e,
            // @r and @n, plus selector arguments.
            if (!kind.equals("a") && !kind.equals("p") && !kind.equals("s")) {
                reader.setCursor(start);
                throw reader.error("Unknown selector type '@" + kind + "'");
            }
            return new class_2300("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw reader.error("Expected a player");
        return new class_2300(name);
    }
}
