/*
 * Turns text specs into particle value sequences, colour sequences and lifetimes. In a spec, steps
 * are joined by arrows whose dash count becomes the step weight. parseSequenceData splits a spec
 * at the arrows and parses each step, treating range-like steps through RangeParser.
 * parseColorData either reads whole r,g,b steps or falls back to parseSingleVector, where each
 * channel is its own sequence. An optional class_5819 is passed down to the range parsing; with
 * null, range steps resolve to 1.0 and lifetime ranges resolve to their minimum.
 */
package org.brinevia.staticparticle.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_5819;

public final class SequenceParser {

    // Arrow separator between steps; the number of dashes gives the step weight.
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("\\s*(-+)>\\s*");

    /**
     * Weights hold one entry per arrow, and an empty list means unweighted; the compact
     * constructor swaps a null or empty values list for a single 1.0 so readers can always index
     * element zero.
     */
    public record SequenceData(List<Float> values, List<Float> weights) {
        public SequenceData {
            if (values == null || values.isEmpty()) values = List.of(1.0f);
            if (weights == null) weights = List.of();
        }
    }

    /**
     * Same defaulting as SequenceData, but a missing or empty list becomes a single fixed default
     * colour.
     */
    public record ColorData(List<List<Float>> values, List<Float> weights) {
        public ColorData {
            if (values == null || values.isEmpty()) values = List.of(List.of(1.0f, 0.0f, 0.42f));
            if (weights == null) weights = List.of();
        }
    }

    private SequenceParser() {}

    /**
     * True for any spec containing an arrow, a ".." range or a comma; a plain number such as "0.5"
     * gives false, and so do null and blank.
     */
    public static boolean needsResolution(String raw) {
        if (raw == null || raw.isBlank()) return false;
        return raw.contains("->") || raw.contains("..") || raw.contains(",");
    }

    /**
     * Example: "0.2 --> 0.8 -> 1" gives values [0.2, 0.8, 1.0] and weights [2, 1]. Blank tokens
     * between arrows are dropped, but their arrow's weight is still recorded.
     */
    public static SequenceData parseSequenceData(String raw, class_5819 random) {
        if (raw == null || raw.isBlank()) return new SequenceData(List.of(1.0f), List.of());

        List<String> parts = new ArrayList<>();
        List<Float> weights = new ArrayList<>();
        int last = 0;
        Matcher matcher = SEPARATOR_PATTERN.matcher(raw);
        while (matcher.find()) {
            String token = raw.substring(last, matcher.start()).trim();
            if (!token.isEmpty()) parts.add(token);
            weights.add((float) matcher.group(1).length());
            last = matcher.end();
        }
        String tail = raw.substring(last).trim();
        if (!tail.isEmpty()) parts.add(tail);

        List<Float> values = new ArrayList<>(parts.size());
        for (String part : parts) {
            if (part.isEmpty()) throw new IllegalArgumentException("Empty sequence value in: " + raw);
            values.add(parseSingleValue(part, random));
        }

        if (weights.isEmpty()) return new SequenceData(values, List.of());
        return new SequenceData(values, weights);
    }

    public static SequenceData parseSequenceData(String raw) {
        return parseSequenceData(raw, null);
    }

    public static List<Float> parseSequence(String raw, class_5819 random) {
        return parseSequenceData(raw, random).values();
    }

    public static List<Float> parseSequence(String raw) {
        return parseSequence(raw, null);
    }

    /**
     * Null or blank gives 20; otherwise the text is either a plain int or an "a..b" range, and a
     * non-numeric part throws NumberFormatException.
     */
    public static int parseLifetime(String raw, class_5819 random) {
        if (raw == null || raw.isBlank()) return 20;

        if (raw.contains("..")) {
            // The limit of -1 keeps trailing empty parts, so "5..6..7" yields three parts and
            // "5.." yields two with an empty second one; both then throw.
            String[] parts = raw.split("\\.\\.", -1);
            if (parts.length != 2) throw new IllegalArgumentException("Invalid lifetime range: " + raw);
            int min = Integer.parseInt(parts[0].trim());
            int max = Integer.parseInt(parts[1].trim());
            if (min > max) throw new IllegalArgumentException("min > max in lifetime range: " + raw);
            if (random == null) return min;
            // For "10..15" the bound passed is 15 - 10 + 1 = 6 and the result is offset from 10;
            // with a null random the same spec returns 10.
            return min + random.method_43048(max - min + 1);
        }

        return Integer.parseInt(raw);
    }

    public static int parseLifetime(String raw) {
        return parseLifetime(raw, null);
    }

    public static ColorData parseColorData(String raw, class_5819 random) {
        if (raw == null || raw.isBlank()) return new ColorData(List.of(List.of(1.0f, 0.0f, 0.42f)), List.of());

        List<String> vectorSteps = splitSequence(raw);
        // Whole-vector mode needs at least two arrow-separated steps, each with exactly three
        // comma parts, e.g. "1,0,0 -> 0,0,1" gives colours [[1,0,0],[0,0,1]] and weights [1].
        if (vectorSteps.size() >= 2 && vectorSteps.stream().allMatch(step -> componentCount(step) == 3)) {
            List<List<Float>> colors = new ArrayList<>();
            List<Float> weights = new ArrayList<>();
            for (String vectorStep : vectorSteps) {
                colors.addAll(parseSingleVector(vectorStep.trim(), random));
            }
            // Weights are read again from the full string, so there is one per arrow rather than
            // one per kept step.
            Matcher matcher = SEPARATOR_PATTERN.matcher(raw);
            while (matcher.find()) weights.add((float) matcher.group(1).length());
            return new ColorData(colors, weights);
        }

        // Otherwise arrows are read inside each channel: "1, 0->1, 0" has steps of two parts, so
        // it lands here as channels "1", "0->1" and "0".
        return new ColorData(parseSingleVector(raw, random), List.of());
    }

    public static ColorData parseColorData(String raw) {
        return parseColorData(raw, null);
    }

    public static List<List<Float>> parseColorSequence(String raw, class_5819 random) {
        return parseColorData(raw, random).values();
    }

    public static List<List<Float>> parseColorSequence(String raw) {
        return parseColorSequence(raw, null);
    }

    /**
     * Range-like text and text that Float rejects both go to RangeParser when a random is given,
     * and both yield 1.0 when it is null.
     */
    private static float parseSingleValue(String raw, class_5819 random) {
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) throw new IllegalArgumentException("Empty sequence value in: " + raw);

        if (RangeParser.isRange(trimmed)) {
            if (random == null) return 1.0f;
            return RangeParser.parse(trimmed, random);
        }

        try {
            return Float.parseFloat(trimmed);
        } catch (NumberFormatException ignored) {
            if (random == null) return 1.0f;
            return RangeParser.parse(trimmed, random);
        }
    }

    // Each component may be its own sequence; shorter ones repeat their last value.
    private static List<List<Float>> parseSingleVector(String raw, class_5819 random) {
        List<List<Float>> colors = new ArrayList<>();

        // The -1 limit keeps empty components, so "1,,0" still counts as three parts and the empty
        // middle channel becomes the default [1.0].
        String[] components = raw.split(",", -1);
        if (components.length != 3) throw new IllegalArgumentException("Color must have exactly 3 components (r,g,b): " + raw);
        List<SequenceData> componentSequences = new ArrayList<>(3);
        for (String component : components) {
            componentSequences.add(parseSequenceData(component.trim(), random));
        }

        // The longest channel sets the colour count; in the "1, 0->1, 0" example green has two
        // values, giving [[1,0,0],[1,1,0]].
        int maxLength = componentSequences.stream().mapToInt(seq -> seq.values().size()).max().orElse(0);
        if (maxLength <= 0) throw new IllegalArgumentException("Could not parse color vector: " + raw);

        for (int i = 0; i < maxLength; i++) {
            List<Float> rgb = new ArrayList<>(3);
            for (SequenceData sequence : componentSequences) {
                // Clamping the index to the last element makes shorter channels hold their final
                // value instead of overrunning.
                rgb.add(sequence.values().get(Math.min(i, sequence.values().size() - 1)));
            }
            colors.add(rgb);
        }
        return colors;
    }

    /**
     * Counts comma parts including empty ones, so "1,2," counts 3; null or blank counts 0.
     */
    private static int componentCount(String value) {
        if (value == null || value.isBlank()) return 0;
        return value.split(",", -1).length;
    }

    /**
     * Same arrow splitting as parseSequenceData but without weights, keeping each step's raw text
     * for componentCount and parseSingleVector.
     */
    private static List<String> splitSequence(String raw) {
        List<String> parts = new ArrayList<>();
        int last = 0;
        Matcher matcher = SEPARATOR_PATTERN.matcher(raw);
        while (matcher.find()) {
            String token = raw.substring(last, matcher.start()).trim();
            if (!token.isEmpty()) parts.add(token);
            last = matcher.end();
        }
        String tail = raw.substring(last).trim();
        if (!tail.isEmpty()) parts.add(tail);
        return parts;
    }
}
