/* Part of the stand-in host: a particle type id with its {…} parameters, read through the type's MAP_CODEC. */
package host.game;

import com.google.gson.JsonObject;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ParticleArgument implements ArgumentType<class_2394> {
    @Override
    public class_2394 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (StringReader.isAllowedInUnquotedString(reader.peek()) || reader.peek() == ':'
                || reader.peek() == '/')) {
            reader.skip();
        }
        class_2960 id = class_2960.parse(reader.getString().substring(start, reader.getCursor()));
        class_2396<?> type = class_7923.field_41180.get(id);
        if (type == null) {
            reader.setCursor(start);
            throw reader.error("Unknown particle: " + id);
        }
        int at = reader.getCursor();
        JsonObject parameters = reader.canRead() && reader.peek() == '{'
                ? JsonArgument.read(reader).getAsJsonObject() : new JsonObject();
        try {
            return type.codec().decode(parameters);
        } catch (RuntimeException e) {
            reader.setCursor(at);
            throw reader.error("Invalid particle parameters: " + e.getMessage());
        }
    }
}
