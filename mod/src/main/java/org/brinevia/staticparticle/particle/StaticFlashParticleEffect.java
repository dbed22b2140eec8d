package org.brinevia.staticparticle.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Efecto de particula para el flash de descarga estatica.
 */
public record StaticFlashParticleEffect(
        float size,
        float startSize,
        float endSize,
        List<Float> color,
        float alpha,
        int lifetime,
        String rawSize, // Rango original como string o vacío
        String rawStartSize, // Valor original como string si se dio, o vacío
        String rawEndSize, // Valor original como string si se dio, o vacío
        String rawColor, // "r,g,b" si hay rangos en color, o vacío
        String rawAlpha, // Rango original como string o vacío
        String rawLifetime // Rango original como string o vacío
) implements class_2394 {

    /**
     * Every field is read as a string so it can hold a range. A range gets a placeholder number,
     * and its original text goes in the matching raw field so the factory can draw the real value
     * for each particle. The getters write the raw text back when present, so ranges survive
     * re-encoding.
     */
    public static final MapCodec<StaticFlashParticleEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Codec.STRING.optionalFieldOf("size", "2")
                            .forGetter(e -> e.rawSize().isEmpty() ? String.valueOf(e.size()) : e.rawSize()),
                    Codec.STRING.optionalFieldOf("startSize", "")
                            .forGetter(StaticFlashParticleEffect::rawStartSize),
                    Codec.STRING.optionalFieldOf("endSize", "")
                            .forGetter(StaticFlashParticleEffect::rawEndSize),
                    Codec.STRING.listOf().optionalFieldOf("color", List.of("1.0", "1.0", "1.0"))
                            .forGetter(e -> {
                                if (!e.rawColor().isEmpty()) {
                                    // Splitting rawColor gives back the three entries only if none
                                    // of them contains a comma.
                                    return List.of(e.rawColor().split(","));
                                }
                                return e.color().stream().map(String::valueOf).toList();
                            }),
                    Codec.STRING.optionalFieldOf("alpha", "1.0")
                            .forGetter(e -> e.rawAlpha().isEmpty() ? String.valueOf(e.alpha()) : e.rawAlpha()),
                    Codec.STRING.optionalFieldOf("lifetime", "5")
                            .forGetter(e -> e.rawLifetime().isEmpty() ? String.valueOf(e.lifetime()) : e.rawLifetime())).apply(instance,
                                    (sizeStr, startSizeStr, endSizeStr, colorStrs, alphaStr, lifetimeStr) -> {
                                        // Parsear size con rango
                                        Function<String, Float> parseSizeNoRandom = s -> {
                                            // A range and unreadable text both become 1.0 without
                                            // an error. Only an absent size uses the default "2".
                                            if (RangeParser.isRange(s)) {
                                                return 1.0f; // Usar 1.0 como base
                                            }
                                            try {
                                                return Float.parseFloat(s);
                                            } catch (NumberFormatException e) {
                                                return 1.0f;
                                            }
                                        };
                                        float size = parseSizeNoRandom.apply(sizeStr);
                                        // startSize and endSize fall back to size when absent.
                                        // Their text is stored whenever it is given, even as a
                                        // plain number, because a non-empty rawStartSize or
                                        // rawEndSize switches the particle from sine to Bezier.
                                        float startSize = startSizeStr.isEmpty() ? size : parseSizeNoRandom.apply(startSizeStr);
                                        float endSize = endSizeStr.isEmpty() ? size : parseSizeNoRandom.apply(endSizeStr);

                                        // Parsear color con rangos por canal
                                        Function<String, Float> parseColorNoRandom = s -> {
                                            if (RangeParser.isRange(s)) {
                                                return 1.0f; // Usar 1.0 como base
                                            }
                                            try {
                                                return Float.parseFloat(s);
                                            } catch (NumberFormatException e) {
                                                return 1.0f;
                                            }
                                        };
                                        List<Float> color = colorStrs.stream().map(parseColorNoRandom).toList();
                                        // Checked after parsing. A list of 2 or 4 entries, or an
                                        // empty list, fails decoding with this exception instead
                                        // of being padded.
                                        if (color.size() != 3) {
                                            throw new IllegalArgumentException("Color must have exactly 3 components (r,g,b): " + String.join(",", colorStrs));
                                        }

                                        // Parsear alpha con rango
                                        Function<String, Float> parseFloatNoRandom = s -> {
                                            if (RangeParser.isRange(s)) {
                                                return 1.0f;
                                            }
                                            try {
                                                return Float.parseFloat(s);
                                            } catch (NumberFormatException e) {
                                                return 1.0f;
                                            }
                                        };

                                        // Parsear lifetime con rango
                                        Function<String, Integer> parseIntNoRandom = s -> {
                                            // A range or unreadable lifetime falls back to 20, not
                                            // to the "5" used when the field is absent.
                                            if (RangeParser.isRange(s)) {
                                                return 20;
                                            }
                                            try {
                                                return Integer.parseInt(s);
                                            } catch (NumberFormatException e) {
                                                return 20;
                                            }
                                        };

                                        float alpha = parseFloatNoRandom.apply(alphaStr);
                                        int lifetime = parseIntNoRandom.apply(lifetimeStr);

                                        // Preservar strings originales si son rangos; startSize y endSize siempre que se den
                                        String rawSize = RangeParser.isRange(sizeStr)
                                                ? sizeStr
                                                : "";
                                        // Color text is kept only when there are three entries and
                                        // at least one is a range. With plain numbers rawColor
                                        // stays empty and the parsed list is used.
                                        String rawColor = colorStrs.size() == 3 && colorStrs.stream()
                                                .anyMatch(RangeParser::isRange)
                                                        ? String.join(",", colorStrs)
                                                        : "";
                                        String rawAlpha = RangeParser.isRange(alphaStr)
                                                ? alphaStr
                                                : "";
                                        String rawLifetime = RangeParser.isRange(lifetimeStr)
                                                ? lifetimeStr
                                                : "";

                                        return new StaticFlashParticleEffect(size, startSize, endSize, color, alpha, lifetime, rawSize,
                                                startSizeStr, endSizeStr, rawColor, rawAlpha, rawLifetime);
                                    }));

    /**
     * The wire layout is seven floats, one int, then six strings. Decode must read in exactly the
     * order encode writes.
     */
    public static final class_9139<class_9129, StaticFlashParticleEffect> PACKET_CODEC = new class_9139<>() {
        @Override
        public StaticFlashParticleEffect decode(class_9129 buf) {
            float size = buf.readFloat();
            float startSize = buf.readFloat();
            float endSize = buf.readFloat();
            float r = buf.readFloat();
            float g = buf.readFloat();
            float b = buf.readFloat();
            float alpha = buf.readFloat();
            int lifetime = buf.readInt();
            // Java evaluates arguments left to right. The six decode calls therefore fill rawSize,
            // rawStartSize, rawEndSize, rawColor, rawAlpha and rawLifetime in the order the encode
            // loop wrote them.
            return new StaticFlashParticleEffect(size, startSize, endSize, List.of(r, g, b), alpha, lifetime,
                    class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf),
                    class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf), class_9135.field_48554.decode(buf));
        }

        @Override
        public void encode(class_9129 buf, StaticFlashParticleEffect e) {
            buf.method_52941(e.size());
            buf.method_52941(e.startSize());
            buf.method_52941(e.endSize());
            // Needs at least three color entries. The codec enforces exactly three, but the
            // six-argument constructor does not check.
            buf.method_52941(e.color().get(0));
            buf.method_52941(e.color().get(1));
            buf.method_52941(e.color().get(2));
            buf.method_52941(e.alpha());
            buf.method_53002(e.lifetime());
            // List.of rejects null elements. The compact constructor makes every raw string
            // non-null, so this loop can rely on that.
            for (String raw : List.of(e.rawSize(), e.rawStartSize(), e.rawEndSize(), e.rawColor(), e.rawAlpha(), e.rawLifetime())) {
                class_9135.field_48554.encode(buf, raw);
            }
        }
    };

    public static final class_2396<StaticFlashParticleEffect> TYPE = FabricParticleTypes.complex(
            MAP_CODEC,
            PACKET_CODEC);

    // Strings raw nulos se normalizan a vacío
    public StaticFlashParticleEffect {
        // Null raw strings become empty so every isEmpty() check on them, here and in the factory,
        // works without a null test.
        if (rawSize == null) {
            rawSize = "";
        }
        if (rawStartSize == null) {
            rawStartSize = "";
        }
        if (rawEndSize == null) {
            rawEndSize = "";
        }
        if (rawColor == null) {
            rawColor = "";
        }
        if (rawAlpha == null) {
            rawAlpha = "";
        }
        if (rawLifetime == null) {
            rawLifetime = "";
        }
    }

    // Constructor sin strings raw
    public StaticFlashParticleEffect(float size, float startSize, float endSize, List<Float> color, float alpha,
            int lifetime) {
        // Empty raw strings mean fixed values and sine sizing, since rawStartSize and rawEndSize
        // are empty.
        this(size, startSize, endSize, color, alpha, lifetime, "", "", "", "", "", "");
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
