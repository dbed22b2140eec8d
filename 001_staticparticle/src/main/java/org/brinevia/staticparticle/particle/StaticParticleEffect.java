/*
 * Defines the parameter record for a particle effect and two ways to serialize it. MAP_CODEC reads
 * and writes string-valued fields. It turns them into floats and ints, but keeps range text
 * verbatim in the raw* components. PACKET_CODEC sends only the resolved numbers. TYPE joins both
 * codecs through FabricParticleTypes.complex, and method_10295 returns it. The compact constructor
 * replaces nulls, so the codec getters can call isEmpty() on every raw string and read the texture
 * mode without checks.
 */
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
import net.minecraft.class_9139;

/**
 * Each numeric component has a raw* twin. When the source text was a range, the twin holds that
 * text and the number is only a placeholder. Otherwise the twin is empty.
 */
public record StaticParticleEffect(
        float size,
        float startSize,
        float endSize,
        List<Float> color,
        float alpha,
        float startAlpha,
        float endAlpha,
        int lifetime,
        TextureMode textureMode,
        String rawSize,
        String rawStartSize,
        String rawEndSize,
        String rawColor,
        String rawAlpha,
        String rawStartAlpha,
        String rawEndAlpha,
        String rawLifetime,
        String rawTextureMode
) implements class_2394 {

    /**
     * Every field is a string, so one field can hold either a number or a range. The getters write
     * the raw text when it is present and the stored number otherwise. That lets a range survive a
     * decode followed by an encode.
     */
    public static final MapCodec<StaticParticleEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(Codec.STRING.optionalFieldOf("size", "1")
                            .forGetter(e -> e.rawSize().isEmpty() ? String.valueOf(e.size()) : e.rawSize()),

                    Codec.STRING.optionalFieldOf("startSize", "")
                            .forGetter(e -> e.rawStartSize().isEmpty() ? String.valueOf(e.startSize()) : e.rawStartSize()),

                    Codec.STRING.optionalFieldOf("endSize", "")
                            .forGetter(e -> e.rawEndSize().isEmpty() ? String.valueOf(e.endSize()) : e.rawEndSize()),

                    Codec.STRING.listOf().optionalFieldOf("color", List.of("1.0","0.0","0.42"))
                            .forGetter(e -> {
                                // Color range text is stored comma-joined in rawColor and is split
                                // back into a list on commas here.
                                if (!e.rawColor().isEmpty()) {
                                    return List.of(e.rawColor().split(","));
                                }
                                return e.color().stream().map(String::valueOf).toList();
                            }),

                    Codec.STRING.optionalFieldOf("alpha", "1.0")
                            .forGetter(e -> e.rawAlpha().isEmpty() ? String.valueOf(e.alpha()) : e.rawAlpha()),

                    Codec.STRING.optionalFieldOf("startAlpha", "")
                            .forGetter(e -> e.rawStartAlpha().isEmpty() ? String.valueOf(e.startAlpha()) : e.rawStartAlpha()),

                    Codec.STRING.optionalFieldOf("endAlpha", "")
                            .forGetter(e -> e.rawEndAlpha().isEmpty() ? String.valueOf(e.endAlpha()) : e.rawEndAlpha()),

                    Codec.STRING.optionalFieldOf("lifetime", "20")
                            .forGetter(e -> e.rawLifetime().isEmpty() ? String.valueOf(e.lifetime()) : e.rawLifetime()),

                    Codec.STRING.optionalFieldOf("texture", "dot")
                            .forGetter(e -> e.rawTextureMode().isEmpty() ? e.textureMode().getName() : e.rawTextureMode())
            )

            .apply(instance, (sizeStr, startSizeStr, endSizeStr, colorStrs, alphaStr, startAlphaStr, endAlphaStr, lifetimeStr, textureStr) -> {

                // Range text and unparseable text both yield 1.0, so "abc" and a range decode to
                // the same size. Only the raw field tells them apart.
                Function<String, Float> parseSizeNoRandom = s -> {
                    if (RangeParser.isRange(s)) return 1.0f;
                    try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 1.0f; }
                };

                float size = parseSizeNoRandom.apply(sizeStr);
                // An absent startSize or endSize (default empty) inherits size. For example, size
                // "2" alone gives 2.0, 2.0, 2.0, and re-encoding then writes startSize and endSize
                // explicitly as "2.0".
                float startSize = startSizeStr.isEmpty() ? size : parseSizeNoRandom.apply(startSizeStr);
                float endSize = endSizeStr.isEmpty() ? size : parseSizeNoRandom.apply(endSizeStr);

                Function<String, Float> parseColorNoRandom = s -> {
                    if (RangeParser.isRange(s)) return 1.0f;
                    try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 1.0f; }
                };

                List<Float> color = colorStrs.stream().map(parseColorNoRandom).toList();
                // A list of any length other than three, such as ["1","0"], fails decoding here.
                // The default list has exactly three entries.
                if (color.size() != 3) throw new IllegalArgumentException("Color must have exactly 3 components (r,g,b): " + String.join(",", colorStrs));

                Function<String, Float> parseFloatNoRandom = s -> {
                    if (RangeParser.isRange(s)) return 1.0f;
                    try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 1.0f; }
                };

                // Lifetime falls back to 20, the field's default, for range text and for
                // non-integer text such as "1.5".
                Function<String, Integer> parseIntNoRandom = s -> {
                    if (RangeParser.isRange(s)) return 20;
                    try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 20; }
                };

                float alpha = parseFloatNoRandom.apply(alphaStr);
                float startAlpha = startAlphaStr.isEmpty() ? alpha : parseFloatNoRandom.apply(startAlphaStr);
                float endAlpha = endAlphaStr.isEmpty() ? alpha : parseFloatNoRandom.apply(endAlphaStr);
                int lifetime = parseIntNoRandom.apply(lifetimeStr);
                // Unknown texture names become SMOOTH, not DOT. rawTextureMode is always empty
                // from here, so re-encoding writes the resolved name: "sparkle" comes back as
                // "smooth".
                TextureMode textureMode = TextureMode.fromName(textureStr);

                // rawColor is kept only when there are exactly three components and at least one
                // is a range. All-numeric colors keep only the parsed floats.
                String rawColor = (colorStrs.size() == 3 && colorStrs.stream().anyMatch(RangeParser::isRange)) ? String.join(",", colorStrs) : "";

                return new StaticParticleEffect(size, startSize, endSize, color, alpha, startAlpha, endAlpha, lifetime, textureMode,
                        RangeParser.isRange(sizeStr) ? sizeStr : "",
                        RangeParser.isRange(startSizeStr) ? startSizeStr : "",
                        RangeParser.isRange(endSizeStr) ? endSizeStr : "",
                        rawColor,
                        RangeParser.isRange(alphaStr) ? alphaStr : "",
                        RangeParser.isRange(startAlphaStr) ? startAlphaStr : "",
                        RangeParser.isRange(endAlphaStr) ? endAlphaStr : "",
                        RangeParser.isRange(lifetimeStr) ? lifetimeStr : "",
                        "");
            })
    );

    /**
     * Sends eleven resolved values in a fixed order and drops every raw string. A decoded effect
     * therefore has placeholders where ranges were, and its raw fields are empty. decode and
     * encode must keep the same order.
     */
    public static final class_9139<class_9129, StaticParticleEffect> PACKET_CODEC = new class_9139<>() {
        @Override
        public StaticParticleEffect decode(class_9129 buf) {
            float size = buf.readFloat();
            float startSize = buf.readFloat();
            float endSize = buf.readFloat();
            float r = buf.readFloat();
            float g = buf.readFloat();
            float b = buf.readFloat();
            float alpha = buf.readFloat();
            float startAlpha = buf.readFloat();
            float endAlpha = buf.readFloat();
            int lifetime = buf.readInt();
            // Texture mode travels as its enum ordinal, so reordering the TextureMode constants
            // changes which mode an encoded value maps to.
            TextureMode textureMode = TextureMode.values()[buf.readInt()];
            return new StaticParticleEffect(
                    size, startSize, endSize, List.of(r, g, b),
                    alpha, startAlpha, endAlpha,
                    lifetime, textureMode
            );
        }

        @Override
        public void encode(class_9129 buf, StaticParticleEffect e) {
            buf.method_52941(e.size());
            buf.method_52941(e.startSize());
            buf.method_52941(e.endSize());
            // Reads indices 0 to 2, relying on the three-component rule that MAP_CODEC enforces on
            // decode.
            buf.method_52941(e.color().get(0));
            buf.method_52941(e.color().get(1));
            buf.method_52941(e.color().get(2));
            buf.method_52941(e.alpha());
            buf.method_52941(e.startAlpha());
            buf.method_52941(e.endAlpha());
            buf.method_53002(e.lifetime());
            buf.method_53002(e.textureMode().ordinal());
        }
    };

    public static final class_2396<StaticParticleEffect> TYPE =
            FabricParticleTypes.complex(MAP_CODEC, PACKET_CODEC);

    /**
     * Null raw strings become empty and a null mode becomes DOT. After this, no raw field and no
     * textureMode is ever null, which the MAP_CODEC getters depend on.
     */
    public StaticParticleEffect {
        if (rawSize == null) rawSize = "";
        if (rawStartSize == null) rawStartSize = "";
        if (rawEndSize == null) rawEndSize = "";
        if (rawColor == null) rawColor = "";
        if (rawAlpha == null) rawAlpha = "";
        if (rawStartAlpha == null) rawStartAlpha = "";
        if (rawEndAlpha == null) rawEndAlpha = "";
        if (rawLifetime == null) rawLifetime = "";
        if (rawTextureMode == null) rawTextureMode = "";
        if (textureMode == null) textureMode = TextureMode.DOT;
    }

    /**
     * Builds an effect with no range text; packet decoding creates effects through this
     * constructor.
     */
    public StaticParticleEffect(
            float size,
            float startSize,
            float endSize,
            List<Float> color,
            float alpha,
            float startAlpha,
            float endAlpha,
            int lifetime,
            TextureMode textureMode) {
        this(size, startSize, endSize, color, alpha, startAlpha, endAlpha, lifetime, textureMode,
                "", "", "", "", "", "", "", "", ""
        );
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
