/* Stand-in for Minecraft's TextCodecs (class_8824): texts as JSON, and carried as that JSON. */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public final class class_8824 {
    /**
     * Carries the text as a JSON string; Minecraft's text packet codecs write it as NBT.
     */
    public static final class_9139<class_2540, class_2561> field_49668 = new class_9139<>() {
        @Override
        public class_2561 decode(class_2540 buf) {
            return fromJson(JsonParser.parseString(class_9135.field_48554.decode(buf)));
        }

        @Override
        public void encode(class_2540 buf, class_2561 text) {
            class_9135.field_48554.encode(buf, toJson(text).toString());
        }
    };

    private class_8824() {
    }

    /** A JSON text: a string, an object with "text", "color" and "extra", or an array of texts. */
    public static class_5250 fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return class_2561.method_43470(json.getAsString());
        if (json.isJsonArray()) {
            JsonArray parts = json.getAsJsonArray();
            if (parts.isEmpty()) throw new IllegalArgumentException("Empty text array");
            class_5250 first = fromJson(parts.get(0));
            for (int i = 1; i < parts.size(); i++) first.method_10852(fromJson(parts.get(i)));
            return first;
        }
        JsonObject object = json.getAsJsonObject();
        // Only text, color and extra are read; an object using translate, or keys such as bold,
        // works in Minecraft's codec but fails here or is ignored.
        if (!object.has("text")) throw new IllegalArgumentException("Text needs a \"text\" field: " + json);
        class_5250 text = class_2561.method_43470(object.get("text").getAsString());
        if (object.has("color")) {
            // Only #RRGGBB colours parse here; Minecraft also accepts named colours such as red.
            text.method_10862(text.method_10866().method_27703(class_5251.parse(object.get("color").getAsString())));
        }
        if (object.has("extra")) {
            for (JsonElement extra : object.getAsJsonArray("extra")) text.method_10852(fromJson(extra));
        }
        return text;
    }

    public static JsonElement toJson(class_2561 text) {
        JsonObject object = new JsonObject();
        object.add("text", new JsonPrimitive(((class_5250) text).content()));
        class_5251 color = text.method_10866().method_10973();
        if (color != null) object.addProperty("color", color.toString());
        if (!text.method_10855().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (class_2561 sibling : text.method_10855()) extra.add(toJson(sibling));
            object.add("extra", extra);
        }
        return object;
    }
}
