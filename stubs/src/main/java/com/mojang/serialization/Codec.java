/*
 * Stand-in for DataFixerUpper's Codec, decoding only: a value read from JSON
 * (the host reads command parameters as lenient JSON). A value that does not fit
 * throws IllegalArgumentException with the reason.
 */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

@FunctionalInterface
public interface Codec<A> {
    A decode(JsonElement json);

    Codec<String> STRING = json -> primitive(json, "string", JsonPrimitive::isString).getAsString();
    Codec<Boolean> BOOL = json -> primitive(json, "boolean", JsonPrimitive::isBoolean).getAsBoolean();
    /**
     * A fraction such as 2.5 is rejected here, where DataFixerUpper's Codec.INT takes intValue and
     * gives 2.
     */
    Codec<Integer> INT = json -> {
        JsonPrimitive number = primitive(json, "number", JsonPrimitive::isNumber);
        double value = number.getAsDouble();
        if (value != Math.rint(value)) throw new IllegalArgumentException("Not an integer: " + json);
        return (int) value;
    };

    private static JsonPrimitive primitive(JsonElement json, String kind,
                                           Predicate<JsonPrimitive> test) {
        if (json.isJsonPrimitive() && test.test(json.getAsJsonPrimitive())) return json.getAsJsonPrimitive();
        throw new IllegalArgumentException("Not a " + kind + ": " + json);
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) throw new IllegalArgumentException("Not a list: " + json);
            List<A> values = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) values.add(decode(element));
            return values;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return map -> {
            JsonElement value = map.get(name);
            if (value == null) throw new IllegalArgumentException("No key " + name + " in " + map);
            return decode(value);
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return map -> map.has(name) ? Optional.of(decode(map.get(name))) : Optional.empty();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return map -> map.has(name) ? decode(map.get(name)) : defaultValue;
    }
}
