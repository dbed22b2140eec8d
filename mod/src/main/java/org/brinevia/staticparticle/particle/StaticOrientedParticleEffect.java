/*
 * Defines a particle effect whose parameters are read from text by MAP_CODEC and sent in binary by
 * PACKET_CODEC, with TYPE binding both codecs to one particle type. Text fields are parsed into
 * lists of steps, each list paired with a list of weights, through SequenceParser and
 * RotationParser. Text using sequence, range or list syntax, and rotations that need the spawn
 * context, are also kept verbatim in the raw* strings so that encoding can return that text
 * unchanged. The compact constructor replaces nulls and empty lists with defaults, which lets
 * readers such as the packet encoder and the factory index into lists without checks.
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
 * Each value list pairs with a weights list of the same name, and an empty raw* string means no
 * original text was kept, so getters must rebuild text from the parsed values.
 */
public record StaticOrientedParticleEffect(
	List<Float> sizeX,
	List<Float> sizeY,
	List<List<Float>> color,
	List<Float> alpha,
	int lifetime,
	List<Float> rotation,
	String rawRotation,
	List<Float> postRotation,
	String rawPostRotation,
	String rawSizeX,
	String rawSizeY,
	String rawColor,
	String rawAlpha,
	String rawLifetime,
	boolean cull,
	String rawCull,
	TextureMode textureMode,
	String rawTextureMode,
	List<Float> sizeXWeights,
	List<Float> sizeYWeights,
	List<Float> colorWeights,
	List<Float> alphaWeights,
	List<List<Float>> rotationSequence,
	List<Float> rotationWeights,
	List<List<Float>> postRotationSequence,
	List<Float> postRotationWeights
) implements class_2394 {
	/**
	 * Every field except cull is read as a string; each getter returns the kept raw text when
	 * there is any, otherwise it rebuilds text by joining parsed values with single "->" arrows.
	 * The empty default for sizeY means the Y size follows sizeX.
	 */
	public static final MapCodec<StaticOrientedParticleEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
		Codec.STRING.optionalFieldOf("sizeX", "1").forGetter(e -> e.rawSizeX().isEmpty()
			? e.sizeX().stream().map(String::valueOf).reduce((a, b) -> a + "->" + b).orElse("1")
			: e.rawSizeX()),
		Codec.STRING.optionalFieldOf("sizeY", "").forGetter(e -> e.rawSizeY().isEmpty()
			? e.sizeY().stream().map(String::valueOf).reduce((a, b) -> a + "->" + b).orElse("1")
			: e.rawSizeY()),
		Codec.STRING.optionalFieldOf("color", "1.0,0.0,0.353").forGetter(e -> e.rawColor().isEmpty()
			? e.color().stream()
				.map(step -> String.join(",", step.stream().map(String::valueOf).toList()))
				.reduce((a, b) -> a + "->" + b)
				.orElse("1.0,0.0,0.353")
			: e.rawColor()),
		Codec.STRING.optionalFieldOf("alpha", "1.0").forGetter(e -> e.rawAlpha().isEmpty()
			? e.alpha().stream().map(String::valueOf).reduce((a, b) -> a + "->" + b).orElse("1.0")
			: e.rawAlpha()),
		Codec.STRING.optionalFieldOf("lifetime", "20").forGetter(e -> e.rawLifetime().isEmpty()
			? String.valueOf(e.lifetime())
			: e.rawLifetime()),
		Codec.STRING.optionalFieldOf("rotation", "~,~,~").forGetter(e -> {
			// Context-dependent rotation text has only a placeholder zero step parsed, so the
			// original text is the only faithful form to write back.
			if (!e.rawRotation().isEmpty()) {
				return e.rawRotation();
			}
			// A multi-step sequence is rebuilt with its weights; otherwise the single rotation is
			// written. For example, steps [0,0,0] and [90,0,0] with weights [3] give
			// "0.0,0.0,0.0--->90.0,0.0,0.0".
			return joinSteps(e.rotationSequence().size() > 1 ? e.rotationSequence() : List.of(e.rotation()), e.rotationWeights());
		}),
		Codec.STRING.optionalFieldOf("post_rotation", "0,0,0").forGetter(e -> {
			if (!e.rawPostRotation().isEmpty()) {
				return e.rawPostRotation();
			}
			return joinSteps(e.postRotationSequence().size() > 1 ? e.postRotationSequence() : List.of(e.postRotation()), e.postRotationWeights());
		}),
		Codec.BOOL.optionalFieldOf("cull", true).forGetter(StaticOrientedParticleEffect::cull),
		Codec.STRING.optionalFieldOf("texture", "smooth").forGetter(e -> e.rawTextureMode().isEmpty()
			? e.textureMode().getName()
			: e.rawTextureMode())
	).apply(instance, (sizeXStr, sizeYStr, colorStr, alphaStr, lifetimeStr, rotationStr, postRotationStr, cullBool, textureStr) -> {
		SequenceParser.SequenceData sizeXData = SequenceParser.parseSequenceData(sizeXStr);
		List<Float> sizeXValues = sizeXData.values();
		List<Float> sizeXWeights = sizeXData.weights();
		// Blank sizeY text reuses the parsed sizeX data, so both axes share values and weights.
		SequenceParser.SequenceData sizeYData = sizeYStr.isBlank()
			? sizeXData
			: SequenceParser.parseSequenceData(sizeYStr);
		List<Float> sizeYValues = sizeYData.values();
		List<Float> sizeYWeights = sizeYData.weights();
		SequenceParser.ColorData colorData = SequenceParser.parseColorData(colorStr);
		List<List<Float>> colorValues = colorData.values();
		List<Float> colorWeights = colorData.weights();
		SequenceParser.SequenceData alphaData = SequenceParser.parseSequenceData(alphaStr);
		List<Float> alphaValues = alphaData.values();
		List<Float> alphaWeights = alphaData.weights();
		// Unparseable lifetime text falls back to 20 ticks instead of failing the decode.
		int lifetime = parseLifetime(lifetimeStr);
		// Rotations relative to the spawn context are kept as raw text and resolved later
		boolean rotationNeedsContext = RotationParser.needsContext(rotationStr);
		// When the rotation depends on the spawn context it cannot be resolved yet, so a single
		// zero step stands in and the text goes into rawRotation below.
		RotationParser.RotationSequence rotationData = rotationNeedsContext
			? new RotationParser.RotationSequence(List.of(List.of(0.0F, 0.0F, 0.0F)), List.of())
			: RotationParser.parseSequence(rotationStr, 0.0F, 0.0F);
		List<List<Float>> rotationValues = rotationData.values();
		List<Float> rotationWeights = rotationData.weights();
		// The first step becomes the static rotation that the packet codec and the factory read.
		List<Float> rotation = rotationValues.getFirst();
		boolean postRotationNeedsContext = RotationParser.needsContext(postRotationStr);
		RotationParser.RotationSequence postRotationData = postRotationNeedsContext
			? new RotationParser.RotationSequence(List.of(List.of(0.0F, 0.0F, 0.0F)), List.of())
			: RotationParser.parseSequence(postRotationStr, 0.0F, 0.0F);
		List<List<Float>> postRotationValues = postRotationData.values();
		List<Float> postRotationWeights = postRotationData.weights();
		List<Float> postRotation = postRotationValues.getFirst();

		// Only sequence, range or list text is kept; for a plain value such as "2" the getter
		// rebuilds the same text from the parsed list.
		String rawSizeX = shouldStoreRaw(sizeXStr) ? sizeXStr : "";
		String rawSizeY = shouldStoreRaw(sizeYStr) ? sizeYStr : "";
		String rawColor = shouldStoreRaw(colorStr) ? colorStr : "";
		String rawAlpha = shouldStoreRaw(alphaStr) ? alphaStr : "";
		String rawLifetime = shouldStoreRaw(lifetimeStr) ? lifetimeStr : "";
		// rawCull and rawTextureMode are left empty here, so the getters write the boolean and the
		// enum's name.
		return new StaticOrientedParticleEffect(
			sizeXValues,
			sizeYValues,
			colorValues,
			alphaValues,
			lifetime,
			rotation,
			rotationNeedsContext ? rotationStr : "",
			postRotation,
			postRotationNeedsContext ? postRotationStr : "",
			rawSizeX,
			rawSizeY,
			rawColor,
			rawAlpha,
			rawLifetime,
			cullBool,
			"",
			TextureMode.fromName(textureStr),
			"",
			sizeXWeights,
			sizeYWeights,
			colorWeights,
			alphaWeights,
			rotationValues,
			rotationWeights,
			postRotationValues,
			postRotationWeights
		);
	}));

	/**
	 * Each list is written as an int count followed by its floats, and decode must read fields in
	 * exactly the order encode writes them. Raw strings are not sent, so a context rotation
	 * crosses the wire as its zero placeholder.
	 */
	public static final class_9139<class_9129, StaticOrientedParticleEffect> PACKET_CODEC = new class_9139<>() {
		@Override
		public StaticOrientedParticleEffect decode(class_9129 buf) {
			int sizeXCount = buf.readInt();
			List<Float> sizeX = new ArrayList<>(sizeXCount);
			for (int i = 0; i < sizeXCount; i++) {
				sizeX.add(buf.readFloat());
			}
			int sizeXWeightCount = buf.readInt();
			List<Float> sizeXWeights = new ArrayList<>(sizeXWeightCount);
			for (int i = 0; i < sizeXWeightCount; i++) {
				sizeXWeights.add(buf.readFloat());
			}
			int sizeYCount = buf.readInt();
			List<Float> sizeY = new ArrayList<>(sizeYCount);
			for (int i = 0; i < sizeYCount; i++) {
				sizeY.add(buf.readFloat());
			}
			int sizeYWeightCount = buf.readInt();
			List<Float> sizeYWeights = new ArrayList<>(sizeYWeightCount);
			for (int i = 0; i < sizeYWeightCount; i++) {
				sizeYWeights.add(buf.readFloat());
			}
			int colorStepCount = buf.readInt();
			List<List<Float>> color = new ArrayList<>(colorStepCount);
			for (int i = 0; i < colorStepCount; i++) {
				// Each color step is read as exactly three floats, matching the three components
				// encode writes per step.
				color.add(List.of(buf.readFloat(), buf.readFloat(), buf.readFloat()));
			}
			int colorWeightCount = buf.readInt();
			List<Float> colorWeights = new ArrayList<>(colorWeightCount);
			for (int i = 0; i < colorWeightCount; i++) {
				colorWeights.add(buf.readFloat());
			}
			int alphaCount = buf.readInt();
			List<Float> alpha = new ArrayList<>(alphaCount);
			for (int i = 0; i < alphaCount; i++) {
				alpha.add(buf.readFloat());
			}
			int alphaWeightCount = buf.readInt();
			List<Float> alphaWeights = new ArrayList<>(alphaWeightCount);
			for (int i = 0; i < alphaWeightCount; i++) {
				alphaWeights.add(buf.readFloat());
			}
			// The single rotation and post-rotation are sent as six fixed floats, apart from their
			// sequences.
			int lifetime = buf.readInt();
			float yaw = buf.readFloat();
			float pitch = buf.readFloat();
			float roll = buf.readFloat();
			float postYaw = buf.readFloat();
			float postPitch = buf.readFloat();
			float postRoll = buf.readFloat();
			int rotationStepCount = buf.readInt();
			List<List<Float>> rotationSequence = new ArrayList<>(rotationStepCount);
			for (int i = 0; i < rotationStepCount; i++) {
				rotationSequence.add(List.of(buf.readFloat(), buf.readFloat(), buf.readFloat()));
			}
			int rotationWeightCount = buf.readInt();
			List<Float> rotationWeights = new ArrayList<>(rotationWeightCount);
			for (int i = 0; i < rotationWeightCount; i++) {
				rotationWeights.add(buf.readFloat());
			}
			int postRotationStepCount = buf.readInt();
			List<List<Float>> postRotationSequence = new ArrayList<>(postRotationStepCount);
			for (int i = 0; i < postRotationStepCount; i++) {
				postRotationSequence.add(List.of(buf.readFloat(), buf.readFloat(), buf.readFloat()));
			}
			int postRotationWeightCount = buf.readInt();
			List<Float> postRotationWeights = new ArrayList<>(postRotationWeightCount);
			for (int i = 0; i < postRotationWeightCount; i++) {
				postRotationWeights.add(buf.readFloat());
			}
			boolean cull = buf.readBoolean();
			// The texture mode travels as its ordinal, so both sides need the same enum order; an
			// index outside values() throws.
			TextureMode textureMode = TextureMode.values()[buf.readInt()];
			// Through the 17-argument constructor the raw strings are empty. An empty received
			// sequence is rebuilt from the single rotation instead of the constructor's zero
			// default.
			return new StaticOrientedParticleEffect(
				sizeX,
				sizeY,
				color,
				alpha,
				lifetime,
				List.of(yaw, pitch, roll),
				List.of(postYaw, postPitch, postRoll),
				cull,
				textureMode,
				sizeXWeights,
				sizeYWeights,
				colorWeights,
				alphaWeights,
				rotationSequence.isEmpty()
					? List.of(List.of(yaw, pitch, roll))
					: rotationSequence,
				rotationWeights,
				postRotationSequence.isEmpty()
					? List.of(List.of(postYaw, postPitch, postRoll))
					: postRotationSequence,
				postRotationWeights
			);
		}

		@Override
		public void encode(class_9129 buf, StaticOrientedParticleEffect e) {
			// Writes in the same order and with the same count-then-values layout that decode
			// reads.
			buf.method_53002(e.sizeX().size());
			for (float value : e.sizeX()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.sizeXWeights().size());
			for (float value : e.sizeXWeights()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.sizeY().size());
			for (float value : e.sizeY()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.sizeYWeights().size());
			for (float value : e.sizeYWeights()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.color().size());
			for (List<Float> step : e.color()) {
				// Only the first three components of each color step are written, so every step
				// must hold at least three.
				buf.method_52941(step.get(0));
				buf.method_52941(step.get(1));
				buf.method_52941(step.get(2));
			}
			buf.method_53002(e.colorWeights().size());
			for (float value : e.colorWeights()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.alpha().size());
			for (float value : e.alpha()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.alphaWeights().size());
			for (float value : e.alphaWeights()) {
				buf.method_52941(value);
			}
			// Lifetime precedes the six rotation floats, mirroring decode.
			buf.method_53002(e.lifetime());
			buf.method_52941(e.rotation().get(0));
			buf.method_52941(e.rotation().get(1));
			buf.method_52941(e.rotation().get(2));
			buf.method_52941(e.postRotation().get(0));
			buf.method_52941(e.postRotation().get(1));
			buf.method_52941(e.postRotation().get(2));
			buf.method_53002(e.rotationSequence().size());
			for (List<Float> step : e.rotationSequence()) {
				buf.method_52941(step.get(0));
				buf.method_52941(step.get(1));
				buf.method_52941(step.get(2));
			}
			buf.method_53002(e.rotationWeights().size());
			for (float value : e.rotationWeights()) {
				buf.method_52941(value);
			}
			buf.method_53002(e.postRotationSequence().size());
			for (List<Float> step : e.postRotationSequence()) {
				buf.method_52941(step.get(0));
				buf.method_52941(step.get(1));
				buf.method_52941(step.get(2));
			}
			buf.method_53002(e.postRotationWeights().size());
			for (float value : e.postRotationWeights()) {
				buf.method_52941(value);
			}
			buf.method_52964(e.cull());
			// The ordinal is written last, after cull, as decode expects.
			buf.method_53002(e.textureMode().ordinal());
		}
	};

	/**
	 * Registers the particle type with the text codec for commands and data and the binary codec
	 * for the network.
	 */
	public static final class_2396<StaticOrientedParticleEffect> TYPE = FabricParticleTypes.complex(MAP_CODEC, PACKET_CODEC);

	/**
	 * Fills in defaults after any constructor: raw strings become empty, a null texture mode
	 * becomes DOT, and empty size, alpha and color lists get one default step. Null weights become
	 * empty lists, and empty rotation sequences become one zero step.
	 */
	public StaticOrientedParticleEffect {
		if (rawRotation == null) {
			rawRotation = "";
		}
		if (rawPostRotation == null) {
			rawPostRotation = "";
		}
		if (rawSizeX == null) {
			rawSizeX = "";
		}
		if (rawSizeY == null) {
			rawSizeY = "";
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
		if (rawCull == null) {
			rawCull = "";
		}
		if (rawTextureMode == null) {
			rawTextureMode = "";
		}
		if (textureMode == null) {
			textureMode = TextureMode.DOT;
		}
		if (sizeX == null || sizeX.isEmpty()) {
			sizeX = List.of(1.0F);
		}
		// This runs after sizeX has been defaulted, so a copied sizeY is never empty.
		if (sizeY == null || sizeY.isEmpty()) {
			sizeY = sizeX;
		}
		if (color == null || color.isEmpty()) {
			color = List.of(List.of(1.0F, 0.0F, 0.42F));
		}
		if (alpha == null || alpha.isEmpty()) {
			alpha = List.of(1.0F);
		}
		if (sizeXWeights == null) {
			sizeXWeights = List.of();
		}
		if (sizeYWeights == null) {
			sizeYWeights = List.of();
		}
		if (colorWeights == null) {
			colorWeights = List.of();
		}
		if (alphaWeights == null) {
			alphaWeights = List.of();
		}
		if (rotationSequence == null || rotationSequence.isEmpty()) {
			rotationSequence = List.of(List.of(0.0F, 0.0F, 0.0F));
		}
		if (postRotationSequence == null || postRotationSequence.isEmpty()) {
			postRotationSequence = List.of(List.of(0.0F, 0.0F, 0.0F));
		}
		if (rotationWeights == null) {
			rotationWeights = List.of();
		}
		if (postRotationWeights == null) {
			postRotationWeights = List.of();
		}
	}

	/**
	 * Short form with no weights and no raw text. The rotation sequences become a single zero
	 * step, not the given rotation.
	 */
	public StaticOrientedParticleEffect(
		List<Float> sizeX,
		List<Float> sizeY,
		List<List<Float>> color,
		List<Float> alpha,
		int lifetime,
		List<Float> rotation,
		List<Float> postRotation,
		boolean cull,
		TextureMode textureMode
	) {
		this(
			sizeX,
			sizeY,
			color,
			alpha,
			lifetime,
			rotation,
			"",
			postRotation,
			"",
			"",
			"",
			"",
			"",
			"",
			cull,
			"",
			textureMode,
			"",
			List.of(),
			List.of(),
			List.of(),
			List.of(),
			List.of(List.of(0.0F, 0.0F, 0.0F)),
			List.of(),
			List.of(List.of(0.0F, 0.0F, 0.0F)),
			List.of()
		);
	}

	/**
	 * Adds per-property weights; raw text stays empty and the rotation sequences are still a
	 * single zero step.
	 */
	public StaticOrientedParticleEffect(
		List<Float> sizeX,
		List<Float> sizeY,
		List<List<Float>> color,
		List<Float> alpha,
		int lifetime,
		List<Float> rotation,
		List<Float> postRotation,
		boolean cull,
		TextureMode textureMode,
		List<Float> sizeXWeights,
		List<Float> sizeYWeights,
		List<Float> colorWeights,
		List<Float> alphaWeights
	) {
		this(
			sizeX,
			sizeY,
			color,
			alpha,
			lifetime,
			rotation,
			"",
			postRotation,
			"",
			"",
			"",
			"",
			"",
			"",
			cull,
			"",
			textureMode,
			"",
			sizeXWeights,
			sizeYWeights,
			colorWeights,
			alphaWeights,
			List.of(List.of(0.0F, 0.0F, 0.0F)),
			List.of(),
			List.of(List.of(0.0F, 0.0F, 0.0F)),
			List.of()
		);
	}

	/**
	 * Full parsed form without raw text, used by the packet decoder.
	 */
	public StaticOrientedParticleEffect(
		List<Float> sizeX,
		List<Float> sizeY,
		List<List<Float>> color,
		List<Float> alpha,
		int lifetime,
		List<Float> rotation,
		List<Float> postRotation,
		boolean cull,
		TextureMode textureMode,
		List<Float> sizeXWeights,
		List<Float> sizeYWeights,
		List<Float> colorWeights,
		List<Float> alphaWeights,
		List<List<Float>> rotationSequence,
		List<Float> rotationWeights,
		List<List<Float>> postRotationSequence,
		List<Float> postRotationWeights
	) {
		this(
			sizeX,
			sizeY,
			color,
			alpha,
			lifetime,
			rotation,
			"",
			postRotation,
			"",
			"",
			"",
			"",
			"",
			"",
			cull,
			"",
			textureMode,
			"",
			sizeXWeights,
			sizeYWeights,
			colorWeights,
			alphaWeights,
			rotationSequence,
			rotationWeights,
			postRotationSequence,
			postRotationWeights
		);
	}

	/**
	 * Returns only the color steps from SequenceParser, dropping their weights.
	 */
	private static List<List<Float>> parseColorValues(String raw) {
		return SequenceParser.parseColorData(raw).values();
	}

	/**
	 * NumberFormatException is an IllegalArgumentException, so bad numbers also land on the
	 * 20-tick default.
	 */
	private static int parseLifetime(String raw) {
		try {
			return SequenceParser.parseLifetime(raw);
		} catch (IllegalArgumentException e) {
			return 20;
		}
	}

	// Steps joined by arrows whose dashes give each step's weight, as RotationParser reads them
	private static String joinSteps(List<List<Float>> steps, List<Float> weights) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < steps.size(); i++) {
			if (i > 0) {
				// The arrow before step i takes weight i-1, rounded and at least one dash; a
				// missing weight gives one dash. For example, 2.6 gives "--->" and 0.4 gives "->".
				joined.append("-".repeat(i <= weights.size() ? Math.max(1, Math.round(weights.get(i - 1))) : 1)).append('>');
			}
			List<Float> r = steps.get(i);
			// Float.toString formatting yields text such as "90.0,0.0,0.0".
			joined.append(r.get(0)).append(',').append(r.get(1)).append(',').append(r.get(2));
		}
		return joined.toString();
	}

	// Only sequence, range or list syntax is worth keeping as the original text
	private static boolean shouldStoreRaw(String raw) {
		// For example "1" is not kept, while "1->2", "0.5..1" and "1,0,0" are kept.
		return raw != null && !raw.isBlank() && (raw.contains("->") || raw.contains("..") || raw.contains(","));
	}

	/**
	 * Links each effect instance to the shared TYPE, so the game encodes it with these codecs.
	 */
	public class_2396<?> method_10295() {
		return TYPE;
	}
}
