/*
 * Describes one static oriented particle and converts it between a text map form and a network
 * buffer form. The map codec reads almost every value as a string so that createEffect can resolve
 * plain numbers at once, put placeholders in place of range expressions and keep those expressions
 * in the raw* fields, which the getters write back unchanged. The packet codec carries only the
 * resolved numbers, so an effect decoded from the buffer always has empty raw fields. TYPE binds
 * both codecs, and the compact constructor turns null raw strings into empty ones so the getters'
 * isEmpty checks never see null.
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
 * Oriented particle effect with independent per-axis sizing.
 * Range values that cannot be resolved without context are kept in the raw* fields.
 *
 * @param sizeX      size X
 * @param startSizeX starting size X (for interpolation)
 * @param endSizeX   ending size X (for interpolation)
 * @param sizeY      size Y (defaults to sizeX when not given)
 * @param startSizeY starting size Y (for interpolation)
 * @param endSizeY   ending size Y (for interpolation)
 * @param rotation   rotation (yaw, pitch, roll) - NaN = billboard
 * @param postRotation post-rotation (yaw, pitch, roll) - NaN = billboard
 * @param lifetime   lifetime in ticks
 * @param cull       whether the particle is culled
 */
public record StaticOrientedParticleEffect(float sizeX, float startSizeX, float endSizeX, float sizeY, float startSizeY, float endSizeY, List<Float> color, float alpha, float startAlpha, float endAlpha, int lifetime, List<Float> rotation, String rawRotation, List<Float> postRotation, String rawPostRotation, String rawSizeX, String rawStartSizeX, String rawEndSizeX, String rawSizeY, String rawStartSizeY, String rawEndSizeY, String rawColor, String rawAlpha, String rawStartAlpha, String rawEndAlpha, String rawLifetime, boolean cull, String rawCull, TextureMode textureMode, String rawTextureMode) implements class_2394 {
    /**
     * Every key is optional, and every value except cull is a string (color is a list of strings)
     * so range text survives parsing. The 15 fields reach createEffect in this exact order, which
     * must match its parameter list. Each getter writes the kept raw text if there is any,
     * otherwise the resolved number, so a kept range round-trips verbatim while a plain "2" comes
     * back as "2.0". Raw color text is split on commas back into a list, and rotations without raw
     * text are joined as three comma-separated floats. The key post_rotation uses an underscore
     * where the others are camelCase.
     */
    public static final MapCodec<StaticOrientedParticleEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            Codec.STRING.optionalFieldOf("sizeX", "1").forGetter(e -> e.rawSizeX().isEmpty() ? String.valueOf(e.sizeX()) : e.rawSizeX()),
            Codec.STRING.optionalFieldOf("startSizeX", "").forGetter(e -> e.rawStartSizeX().isEmpty() ? String.valueOf(e.startSizeX()) : e.rawStartSizeX()),
            Codec.STRING.optionalFieldOf("endSizeX", "").forGetter(e -> e.rawEndSizeX().isEmpty() ? String.valueOf(e.endSizeX()) : e.rawEndSizeX()),
            Codec.STRING.optionalFieldOf("sizeY", "").forGetter(e -> e.rawSizeY().isEmpty() ? String.valueOf(e.sizeY()) : e.rawSizeY()),
            Codec.STRING.optionalFieldOf("startSizeY", "").forGetter(e -> e.rawStartSizeY().isEmpty() ? String.valueOf(e.startSizeY()) : e.rawStartSizeY()),
            Codec.STRING.optionalFieldOf("endSizeY", "").forGetter(e -> e.rawEndSizeY().isEmpty() ? String.valueOf(e.endSizeY()) : e.rawEndSizeY()),
            Codec.STRING.listOf().optionalFieldOf("color", List.of("1.0", "0.0", "0.42")).forGetter(e -> e.rawColor().isEmpty() ? e.color().stream().map(String::valueOf).toList() : List.of(e.rawColor().split(","))),
            Codec.STRING.optionalFieldOf("alpha", "1.0").forGetter(e -> e.rawAlpha().isEmpty() ? String.valueOf(e.alpha()) : e.rawAlpha()),
            Codec.STRING.optionalFieldOf("startAlpha", "").forGetter(e -> e.rawStartAlpha().isEmpty() ? String.valueOf(e.startAlpha()) : e.rawStartAlpha()),
            Codec.STRING.optionalFieldOf("endAlpha", "").forGetter(e -> e.rawEndAlpha().isEmpty() ? String.valueOf(e.endAlpha()) : e.rawEndAlpha()),
            Codec.STRING.optionalFieldOf("lifetime", "20").forGetter(e -> e.rawLifetime().isEmpty() ? String.valueOf(e.lifetime()) : e.rawLifetime()),
            Codec.STRING.optionalFieldOf("rotation", "~,~,~").forGetter(e -> e.rawRotation().isEmpty() ? (e.rotation().get(0) + "," + e.rotation().get(1) + "," + e.rotation().get(2)) : e.rawRotation()),
            Codec.STRING.optionalFieldOf("post_rotation", "0,0,0").forGetter(e -> e.rawPostRotation().isEmpty() ? (e.postRotation().get(0) + "," + e.postRotation().get(1) + "," + e.postRotation().get(2)) : e.rawPostRotation()),
            Codec.BOOL.optionalFieldOf("cull", true).forGetter(StaticOrientedParticleEffect::cull),
            Codec.STRING.optionalFieldOf("texture", "smooth").forGetter(e -> e.rawTextureMode().isEmpty() ? e.textureMode().getName() : e.rawTextureMode())
        ).apply(instance, StaticOrientedParticleEffect::createEffect)
    );
    /**
     * Binary layout: twelve floats (six sizes, three color channels, three alphas), an int
     * lifetime, six rotation floats, a boolean and an int texture ordinal. encode and decode must
     * keep this exact order, so a new field has to go in at the same position in both.
     */
    public static final class_9139<class_9129, StaticOrientedParticleEffect> PACKET_CODEC = new class_9139<>() {
        @Override
        public StaticOrientedParticleEffect decode(class_9129 buf) {
            float sizeX = buf.readFloat();
            float startSizeX = buf.readFloat();
            float endSizeX = buf.readFloat();
            float sizeY = buf.readFloat();
            float startSizeY = buf.readFloat();
            float endSizeY = buf.readFloat();
            float r = buf.readFloat();
            float g = buf.readFloat();
            float b = buf.readFloat();
            float alpha = buf.readFloat();
            float startAlpha = buf.readFloat();
            float endAlpha = buf.readFloat();
            int lifetime = buf.readInt();
            float yaw = buf.readFloat();
            float pitch = buf.readFloat();
            float roll = buf.readFloat();
            float postYaw = buf.readFloat();
            float postPitch = buf.readFloat();
            float postRoll = buf.readFloat();
            boolean cull = buf.readBoolean();
            // The ordinal indexes TextureMode.values(), so sender and receiver must share the same
            // enum order, and an index outside the array throws ArrayIndexOutOfBoundsException.
            TextureMode textureMode = TextureMode.values()[buf.readInt()];
            // The short constructor fills every raw field with "", so range and context strings
            // from the map form never cross the network and the receiver only gets the
            // placeholders createEffect chose.
            return new StaticOrientedParticleEffect(sizeX, startSizeX, endSizeX, sizeY, startSizeY, endSizeY, 
                List.of(r, g, b), alpha, startAlpha, endAlpha, lifetime,
                List.of(yaw, pitch, roll), List.of(postYaw, postPitch, postRoll), cull, textureMode);
        }

        @Override
        public void encode(class_9129 buf, StaticOrientedParticleEffect e) {
            // Writes the values in the order decode reads them, using the resolved numbers and
            // never the raw strings.
            buf.method_52941(e.sizeX());
            buf.method_52941(e.startSizeX());
            buf.method_52941(e.endSizeX());
            buf.method_52941(e.sizeY());
            buf.method_52941(e.startSizeY());
            buf.method_52941(e.endSizeY());
            // color() holds Float objects that the cast unboxes. The list needs at least three
            // entries or get throws, and createEffect ensures exactly three for effects built by
            // the map codec.
            buf.method_52941((float) e.color().get(0));
            buf.method_52941((float) e.color().get(1));
            buf.method_52941((float) e.color().get(2));
            buf.method_52941(e.alpha());
            buf.method_52941(e.startAlpha());
            buf.method_52941(e.endAlpha());
            buf.method_53002(e.lifetime());
            buf.method_52941(e.rotation().get(0));
            buf.method_52941(e.rotation().get(1));
            buf.method_52941(e.rotation().get(2));
            buf.method_52941(e.postRotation().get(0));
            buf.method_52941(e.postRotation().get(1));
            buf.method_52941(e.postRotation().get(2));
            buf.method_52964(e.cull());
            buf.method_53002(e.textureMode().ordinal());
        }
    };

    /**
     * Type object built from both codecs; method_10295 returns it, so each instance reports this
     * type.
     */
    public static final class_2396<StaticOrientedParticleEffect> TYPE = FabricParticleTypes.complex(MAP_CODEC, PACKET_CODEC);

    /**
     * Null raw strings become "" because the map codec getters call isEmpty on them. A null
     * textureMode falls back to DOT, which the factory also uses when a mode has no sprite
     * provider.
     */
    public StaticOrientedParticleEffect {
        if (rawRotation == null) rawRotation = "";
        if (rawPostRotation == null) rawPostRotation = "";
        if (rawSizeX == null) rawSizeX = "";
        if (rawStartSizeX == null) rawStartSizeX = "";
        if (rawEndSizeX == null) rawEndSizeX = "";
        if (rawSizeY == null) rawSizeY = "";
        if (rawStartSizeY == null) rawStartSizeY = "";
        if (rawEndSizeY == null) rawEndSizeY = "";
        if (rawColor == null) rawColor = "";
        if (rawAlpha == null) rawAlpha = "";
        if (rawStartAlpha == null) rawStartAlpha = "";
        if (rawEndAlpha == null) rawEndAlpha = "";
        if (rawLifetime == null) rawLifetime = "";
        if (rawCull == null) rawCull = "";
        if (rawTextureMode == null) rawTextureMode = "";
        if (textureMode == null) textureMode = TextureMode.DOT;
    }

    /**
     * Sets every raw field to "", and the packet decoder builds its effects through it.
     */
    public StaticOrientedParticleEffect(float sizeX, float startSizeX, float endSizeX, float sizeY, float startSizeY, float endSizeY, List<Float> color, float alpha, float startAlpha, float endAlpha, int lifetime, List<Float> rotation, List<Float> postRotation, boolean cull, TextureMode textureMode) {
        this(sizeX, startSizeX, endSizeX, sizeY, startSizeY, endSizeY, color, alpha, startAlpha, endAlpha, lifetime, rotation, "", postRotation, "", "", "", "", "", "", "", "", "", "", "", "", cull, "", textureMode, "");
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }

    /**
     * Resolves the map codec's strings into numbers. A range, as RangeParser.isRange judges it, or
     * unparseable text becomes a placeholder: 1.0 for sizes, colors and alphas, 20 for lifetime.
     * Ranges are also kept in the matching raw field, but unparseable text is not, so sizeX "abc"
     * gives 1.0 with rawSizeX "" and is written back as "1.0".
     */
    private static StaticOrientedParticleEffect createEffect(String sizeXStr, String startSizeXStr, String endSizeXStr, String sizeYStr, String startSizeYStr, String endSizeYStr, List<String> colorStrs, String alphaStr, String startAlphaStr, String endAlphaStr, String lifetimeStr, String rotationStr, String postRotationStr, Boolean cullBool, String textureStr) {
        Function<String, Float> parseSizeNoRandom = s -> {
            if (RangeParser.isRange(s)) return 1.0f;
            try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 1.0f; }
        };
        float sizeX = parseSizeNoRandom.apply(sizeXStr);
        // Empty start and end sizes inherit sizeX, and each empty Y value inherits its X
        // counterpart. With sizeX "2", sizeY "3" and both start strings empty, startSizeX is 2 and
        // startSizeY is also 2, taken from startSizeX rather than from sizeY.
        float startSizeX = startSizeXStr.isEmpty() ? sizeX : parseSizeNoRandom.apply(startSizeXStr);
        float endSizeX = endSizeXStr.isEmpty() ? sizeX : parseSizeNoRandom.apply(endSizeXStr);
        float sizeY = sizeYStr.isEmpty() ? sizeX : parseSizeNoRandom.apply(sizeYStr);
        float startSizeY = startSizeYStr.isEmpty() ? startSizeX : parseSizeNoRandom.apply(startSizeYStr);
        float endSizeY = endSizeYStr.isEmpty() ? endSizeX : parseSizeNoRandom.apply(endSizeYStr);
        Function<String, Float> parseColorNoRandom = s -> {
            if (RangeParser.isRange(s)) return 1.0f;
            try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 1.0f; }
        };
        List<Float> color = colorStrs.stream().map(parseColorNoRandom).toList();
        // Any other length throws IllegalArgumentException instead of padding, so a two-entry
        // color like ["1","0"] is rejected.
        if (color.size() != 3) throw new IllegalArgumentException("Color must have exactly 3 components (r,g,b): " + String.join(",", colorStrs));
        Function<String, Float> parseFloatNoRandom = s -> {
            if (RangeParser.isRange(s)) return 1.0f;
            try { return Float.parseFloat(s); } catch (NumberFormatException e) { return 1.0f; }
        };
        // Lifetime must be an integer string; "20.5" fails Integer.parseInt and falls back to 20,
        // the same value used for ranges.
        Function<String, Integer> parseIntNoRandom = s -> {
            if (RangeParser.isRange(s)) return 20;
            try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 20; }
        };
        float alpha = parseFloatNoRandom.apply(alphaStr);
        // Empty start and end alpha take the resolved alpha; there is no second axis to inherit
        // from, unlike sizes.
        float startAlpha = startAlphaStr.isEmpty() ? alpha : parseFloatNoRandom.apply(startAlphaStr);
        float endAlpha = endAlphaStr.isEmpty() ? alpha : parseFloatNoRandom.apply(endAlphaStr);
        int lifetime = parseIntNoRandom.apply(lifetimeStr);
        // If RotationParser reports that the string needs context, zeros stand in and the string
        // is kept in rawRotation. Otherwise it is parsed now with 0, 0 as the extra arguments and
        // no raw text is kept. Post-rotation follows the same rule.
        boolean rotationNeedsContext = RotationParser.needsContext(rotationStr);
        float[] rot = rotationNeedsContext ? new float[]{0f, 0f, 0f} : RotationParser.parse(rotationStr, 0, 0);
        boolean postRotationNeedsContext = RotationParser.needsContext(postRotationStr);
        float[] postRot = postRotationNeedsContext ? new float[]{0f, 0f, 0f} : RotationParser.parse(postRotationStr, 0, 0);
        // Raw color text is kept only when there are three entries and at least one of them is a
        // range, joined with commas for the map getter to split again.
        String rawColor = (colorStrs.size() == 3 && colorStrs.stream().anyMatch(RangeParser::isRange)) ? String.join(",", colorStrs) : "";
        // rawCull and rawTextureMode are always passed as "" here, so cull and texture are written
        // back from their resolved values.
        TextureMode textureMode = TextureMode.fromName(textureStr);
        return new StaticOrientedParticleEffect(sizeX, startSizeX, endSizeX, sizeY, startSizeY, endSizeY, color, alpha, startAlpha, endAlpha, lifetime, 
            List.of(rot[0], rot[1], rot[2]), rotationNeedsContext ? rotationStr : "", 
            List.of(postRot[0], postRot[1], postRot[2]), postRotationNeedsContext ? postRotationStr : "", 
            RangeParser.isRange(sizeXStr) ? sizeXStr : "", 
            RangeParser.isRange(startSizeXStr) ? startSizeXStr : "", 
            RangeParser.isRange(endSizeXStr) ? endSizeXStr : "", 
            RangeParser.isRange(sizeYStr) ? sizeYStr : "", 
            RangeParser.isRange(startSizeYStr) ? startSizeYStr : "", 
            RangeParser.isRange(endSizeYStr) ? endSizeYStr : "", 
            rawColor, 
            RangeParser.isRange(alphaStr) ? alphaStr : "", 
            RangeParser.isRange(startAlphaStr) ? startAlphaStr : "", 
            RangeParser.isRange(endAlphaStr) ? endAlphaStr : "", 
            RangeParser.isRange(lifetimeStr) ? lifetimeStr : "", cullBool, "", textureMode, "");
    }
}
