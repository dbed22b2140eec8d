/* Part of the stand-in host: three coordinates, each a number, "~" or "~offset" from the player's position. */
package host.game;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_243;

public final class CoordinatesArgument implements ArgumentType<CoordinatesArgument.Coordinates> {
    public record Coordinates(double[] values, boolean[] relative) {
        public class_243 resolve(class_2168 source) {
            class_243 origin = source.getPosition();
            return new class_243(
                    (relative[0] ? origin.field_1352 : 0) + values[0],
                    (relative[1] ? origin.field_1351 : 0) + values[1],
                    (relative[2] ? origin.field_1350 : 0) + values[2]);
        }
    }

    /**
     * Unlike Minecraft's Vec3Argument, there is no "^" local form, whole x and z numbers get no
     * 0.5 added, and numbers are read as float.
     */
    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw reader.error("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            if (!relative[i] || reader.canRead() && reader.peek() != ' ') values[i] = reader.readFloat();
        }
        return new Coordinates(values, relative);
    }
}
