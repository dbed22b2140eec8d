/*
 * Describes one configured particle: parsed keyframe lists for size, colour and alpha with their
 * segment weights, a lifetime, a texture mode and the original text of some fields. MAP_CODEC
 * parses five text fields through SequenceParser. When encoding, it writes back the stored text or
 * a string rebuilt from the lists. PACKET_CODEC sends only the parsed lists, lifetime and texture
 * ordinal, so raw text is not carried in packets. TYPE binds both codecs to the particle type
 * returned by method_10295.
 */
package org.brinevia.staticparticle.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * A raw string is empty unless the map codec kept that field's text; an empty raw string means the
 * text is rebuilt from the parsed values.
 */
public record StaticParticleEffect(
    List<Float> size,
    List<List<Float>> color,
    List<Float> alpha,
    int lifetime,
    TextureMode textureMode,
    String rawSize,
    String rawColor,
    String rawAlpha,
    String rawLifetime,
    String rawTextureMode,
    List<Float> sizeWeights,
    List<Float> colorWeights,
    List<Float> alphaWeights
) implements class_2394 {
    /**
     * Each field is read as text, with a default used when absent. For encoding, stored raw text
     * wins. Otherwise values are joined with ->, and each colour step's components with commas:
     * size [1.0, 2.0] becomes 1.0->2.0, and colour [[1,0,0],[0,0,1]] becomes
     * 1.0,0.0,0.0->0.0,0.0,1.0. Weights are not part of the rebuilt text.
     */
    public static final MapCodec<StaticParticleEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("size", "1").forGetter(e -> e.rawSize().isEmpty()
                ? e.size().stream().map(String::valueOf).reduce((a, b) -> a + "->" + b).orElse("1") : e.rawSize()),
            Codec.STRING.optionalFieldOf("color", "1.0,0.0,0.42").forGetter(e -> e.rawColor().isEmpty()
                ? e.color().stream().map(step -> String.join(",", step.stream().map(String::valueOf).toList())).reduce((a, b) -> a + "->" + b).orElse("1.0,0.0,0.42") : e.rawColor()),
            Codec.STRING.optionalFieldOf("alpha", "1.0").forGetter(e -> e.rawAlpha().isEmpty()
                ? e.alpha().stream().map(String::valueOf).reduce((a, b) -> a + "->" + b).orElse("1.0") : e.rawAlpha()),
            Codec.STRING.optionalFieldOf("lifetime", "20").forGetter(e -> e.rawLifetime().isEmpty()
                ? String.valueOf(e.lifetime()) : e.rawLifetime()),
            Codec.STRING.optionalFieldOf("texture", "dot").forGetter(e -> e.rawTextureMode().isEmpty()
                ? e.textureMode().getName() : e.rawTextureMode())
        ).apply(instance, (sizeStr, colorStr, alphaStr, lifetimeStr, textureStr) -> {
            List<Float> sizeValues;
            List<Float> sizeWeights;
            List<List<Float>> colorValues;
            List<Float> colorWeights;
            List<Float> alphaValues;
            List<Float> alphaWeights;
            int lifetime;
            boolean malformed = false;
            // An IllegalArgumentException from size, colour or alpha parsing resets every field to
            // its default, not only the failing one. Lifetime errors of that type never reach this
            // catch, because parseLifetime below already turns them into 20.
            try {
                SequenceParser.SequenceData sizeData = SequenceParser.parseSequenceData(sizeStr);
                sizeValues = sizeData.values();
                sizeWeights = sizeData.weights();
                SequenceParser.ColorData colorData = SequenceParser.parseColorData(colorStr);
                colorValues = colorData.values();
                colorWeights = colorData.weights();
                SequenceParser.SequenceData alphaData = SequenceParser.parseSequenceData(alphaStr);
                alphaValues = alphaData.values();
                alphaWeights = alphaData.weights();
                lifetime = parseLifetime(lifetimeStr);
            } catch (IllegalArgumentException e) {
                sizeValues = List.of(1f);
                sizeWeights = List.of();
                colorValues = List.of(List.of(1f, 0f, 0.42f));
                colorWeights = List.of();
                alphaValues = List.of(1f);
                alphaWeights = List.of();
                lifetime = 20;
                malformed = true;
            }
            // An absent texture field yields DOT through its default text, while an unrecognised
            // name yields SMOOTH. Texture text is never kept raw, so encoding writes getName() of
            // the resolved mode.
            TextureMode textureMode = TextureMode.fromName(textureStr);
            // A malformed definition keeps all its text, so /particle reads each field again and reports the bad one
            String rawSize = malformed || shouldStoreRaw(sizeStr) ? sizeStr : "";
            String rawColor = malformed || shouldStoreRaw(colorStr) ? colorStr : "";
            String rawAlpha = malformed || shouldStoreRaw(alphaStr) ? alphaStr : "";
            String rawLifetime = malformed || shouldStoreRaw(lifetimeStr) ? lifetimeStr : "";
            return new StaticParticleEffect(sizeValues, colorValues, alphaValues, lifetime, textureMode, rawSize, rawColor, rawAlpha, rawLifetime, "", sizeWeights, colorWeights, alphaWeights);
        }));

    /**
     * Binary form: six count-prefixed float lists in the order size, size weights, colour, colour
     * weights, alpha, alpha weights, then lifetime and texture ordinal. decode must read in
     * exactly the order encode writes. The ordinal depends on TextureMode's declaration order, so
     * both ends need the same enum.
     */
    public static final class_9139<class_9129, StaticParticleEffect> PACKET_CODEC = new class_9139<>() {
        @Override
        public StaticParticleEffect decode(class_9129 buf) {
            // Each count is checked against the bytes left before a list is sized with it.
            int sizeCount = readCount(buf, Float.BYTES);
            List<Float> size = new ArrayList<>(sizeCount);
            for (int i = 0; i < sizeCount; i++) {
                size.add(buf.readFloat());
            }

            int sizeWeightCount = readCount(buf, Float.BYTES);
            List<Float> sizeWeights = new ArrayList<>(sizeWeightCount);
            for (int i = 0; i < sizeWeightCount; i++) {
                sizeWeights.add(buf.readFloat());
            }

            // Colour steps are read as exactly three floats each, so the check uses 12 bytes per
            // entry.
            int colorStepCount = readCount(buf, 3 * Float.BYTES);
            List<List<Float>> color = new ArrayList<>(colorStepCount);
            for (int i = 0; i < colorStepCount; i++) {
                color.add(List.of(buf.readFloat(), buf.readFloat(), buf.readFloat()));
            }

            int colorWeightCount = readCount(buf, Float.BYTES);
            List<Float> colorWeights = new ArrayList<>(colorWeightCount);
            for (int i = 0; i < colorWeightCount; i++) {
                colorWeights.add(buf.readFloat());
            }

            int alphaCount = readCount(buf, Float.BYTES);
            List<Float> alpha = new ArrayList<>(alphaCount);
            for (int i = 0; i < alphaCount; i++) {
                alpha.add(buf.readFloat());
            }

            int alphaWeightCount = readCount(buf, Float.BYTES);
            List<Float> alphaWeights = new ArrayList<>(alphaWeightCount);
            for (int i = 0; i < alphaWeightCount; i++) {
                alphaWeights.add(buf.readFloat());
            }

            int lifetime = buf.readInt();
            int textureOrdinal = buf.readInt();
            TextureMode[] modes = TextureMode.values();
            // An ordinal outside the enum falls back to DOT.
            TextureMode textureMode = textureOrdinal >= 0 && textureOrdinal < modes.length ? modes[textureOrdinal] : TextureMode.DOT;

            // Decoded effects carry empty raw strings, so encoding one with MAP_CODEC rebuilds
            // every field from its values.
            return new StaticParticleEffect(size, color, alpha, lifetime, textureMode, sizeWeights, colorWeights, alphaWeights);
        }

        @Override
        public void encode(class_9129 buf, StaticParticleEffect e) {
            buf.method_53002(e.size.size());
            for (float v : e.size) buf.method_52941(v);

            buf.method_53002(e.sizeWeights.size());
            for (float v : e.sizeWeights) buf.method_52941(v);

            buf.method_53002(e.color.size());
            // Only the first three components of each colour step are written, so each step needs
            // at least three.
            for (List<Float> v : e.color) {
                buf.method_52941(v.get(0));
                buf.method_52941(v.get(1));
                buf.method_52941(v.get(2));
            }

            buf.method_53002(e.colorWeights.size());
            for (float v : e.colorWeights) buf.method_52941(v);

            buf.method_53002(e.alpha.size());
            for (float v : e.alpha) buf.method_52941(v);

            buf.method_53002(e.alphaWeights.size());
            for (float v : e.alphaWeights) buf.method_52941(v);

            buf.method_53002(e.lifetime);
            buf.method_53002(e.textureMode.ordinal());
        }
    };

    public static final class_2396<StaticParticleEffect> TYPE = FabricParticleTypes.complex(
        MAP_CODEC,
        PACKET_CODEC
    );

    /**
     * Normalises nulls so the codecs and StaticParticle can read every component without checks.
     * Empty value lists get the same defaults the map codec uses, while weight lists may stay
     * empty.
     */
    public StaticParticleEffect {
        if (rawSize == null) rawSize = "";
        if (rawColor == null) rawColor = "";
        if (rawAlpha == null) rawAlpha = "";
        if (rawLifetime == null) rawLifetime = "";
        if (rawTextureMode == null) rawTextureMode = "";
        if (textureMode == null) textureMode = TextureMode.DOT;
        if (size == null || size.isEmpty()) size = List.of(1f);
        if (color == null || color.isEmpty()) color = List.of(List.of(1f, 0f, 0.42f));
        if (alpha == null || alpha.isEmpty()) alpha = List.of(1f);
        if (sizeWeights == null) sizeWeights = List.of();
        if (colorWeights == null) colorWeights = List.of();
        if (alphaWeights == null) alphaWeights = List.of();
    }

    public StaticParticleEffect(List<Float> size, List<List<Float>> color, List<Float> alpha, int lifetime, TextureMode textureMode) {
        this(size, color, alpha, lifetime, textureMode, "", "", "", "", "", List.of(), List.of(), List.of());
    }

    public StaticParticleEffect(List<Float> size, List<List<Float>> color, List<Float> alpha, int lifetime, TextureMode textureMode, List<Float> sizeWeights, List<Float> colorWeights, List<Float> alphaWeights) {
        this(size, color, alpha, lifetime, textureMode, "", "", "", "", "", sizeWeights, colorWeights, alphaWeights);
    }

    /**
     * Rejects negative counts and counts the remaining bytes cannot hold. Example: with 20 bytes
     * readable after the count and 12 bytes per colour step, at most 1 step is accepted, so a
     * count of 2 throws.
     */
    private static int readCount(class_9129 buf, int bytesPerEntry) {
        int count = buf.readInt();
        if (count < 0 || count > buf.readableBytes() / bytesPerEntry) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }

    private static List<List<Float>> parseColorValues(String raw) {
        return SequenceParser.parseColorData(raw).values();
    }

    /**
     * Bad lifetime text gives 20 here instead of propagating the exception.
     */
    private static int parseLifetime(String raw) {
        try {
            return SequenceParser.parseLifetime(raw);
        } catch (IllegalArgumentException e) {
            return 20;
        }
    }

    // Only sequences, ranges or lists are kept verbatim for re-encoding
    private static boolean shouldStoreRaw(String raw) {
        // Null or blank text is never kept, so the rebuilt form is used.
        if (raw == null || raw.isBlank()) {
            return false;
        }
        return raw.contains("->") || raw.contains("..") || raw.contains(",");
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
