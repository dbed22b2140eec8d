/*
 * Turns a text rotation spec into yaw, pitch and roll values. The result is either one vector or a
 * sequence of vectors joined by arrows, where each arrow's dash count gives a weight. A component
 * can be a plain float, '~' or '~offset' relative to a context angle, a 'min..max' range sampled
 * from the random source, or a billboard keyword returned as NaN. parseSequence picks one of two
 * layouts by comma count: component-wise columns, each with its own arrows, or arrow steps that
 * each hold up to three components. parse keeps only the first vector.
 */
package org.brinevia.staticparticle.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_5819;

public final class RotationParser {

    /**
     * Matches an arrow of one or more dashes followed by '>', with any surrounding whitespace.
     * Group 1 captures the dashes so their count becomes the weight: " --> " gives 2.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("\\s*(-+)>\\s*");
    /**
     * values holds one [yaw, pitch, roll] list per step. weights gets one entry per arrow matched,
     * even when the text beside that arrow is empty, so its size need not be one less than values.
     * The compact constructor turns null or empty values into a single zero vector, so getFirst is
     * always safe, and turns null weights into an empty list.
     */
    public record RotationSequence(List<List<Float>> values, List<Float> weights) {
        public RotationSequence {
            if (values == null || values.isEmpty()) {
                values = List.of(List.of(0f, 0f, 0f));
            }
            if (weights == null) weights = List.of();
        }
    }

    private RotationParser() {}

    /**
     * Returns a new array copied from the first vector; later steps are still parsed and can still
     * throw. For "10,20 -> 30" the component-wise path gives [10, 20, 0] first.
     */
    public static float[] parse(String raw, float contextPitch, float contextYaw, class_5819 random) {
        RotationSequence sequence = parseSequence(raw, contextPitch, contextYaw, random);
        List<Float> first = sequence.values().getFirst();
        return new float[]{first.get(0), first.get(1), first.get(2)};
    }

    /**
     * Same as the overload above but with no random source, so any 'min..max' component throws
     * IllegalArgumentException instead of being sampled.
     */
    public static float[] parse(String raw, float contextPitch, float contextYaw) {
        RotationSequence sequence = parseSequence(raw, contextPitch, contextYaw, null);
        List<Float> first = sequence.values().getFirst();
        return new float[]{first.get(0), first.get(1), first.get(2)};
    }

    /**
     * The comma count picks the layout. Splitting "0,0,0 -> 90,0,0" yields five pieces because the
     * arrow sits inside one piece, so more than three pieces means arrow steps that each carry
     * their own commas. Three or fewer pieces are treated as columns.
     */
    public static RotationSequence parseSequence(String raw, float contextPitch, float contextYaw, class_5819 random) {
        if (raw == null || raw.isBlank()) {
            return new RotationSequence(List.of(List.of(0f, 0f, 0f)),
                    List.of());
        }
        // Limit -1 keeps trailing empty pieces, so "10,," counts as three components rather than
        // one.
        String[] components = raw.split(",", -1);
        if (components.length <= 3) {
            return parseComponentWiseSequence(raw, components, contextPitch, contextYaw, random);
        }
        ParsedSteps parsed = splitSteps(raw);
        List<List<Float>> values = new ArrayList<>(parsed.steps().size());
        // previous lets a step that omits pitch or roll inherit it from the step before. For
        // "0,45,10 -> 90,5" the steps are [0,45,10] and [90,5,10].
        List<Float> previous = null;
        for (String step : parsed.steps()) {
            List<Float> parsedStep = parseStep(step.trim(), contextPitch, contextYaw, random, previous);
            values.add(parsedStep);
            previous = parsedStep;
        }
        return new RotationSequence(values, parsed.weights());
    }

    public static RotationSequence parseSequence(String raw, float contextPitch, float contextYaw) {
        return parseSequence(raw, contextPitch, contextYaw, null);
    }

    /**
     * Repeats parseSequence's layout choice so it checks the same components. It only scans the
     * text and never resolves numbers, so it flags '~', ranges and billboard keywords without
     * throwing on malformed values.
     */
    public static boolean needsContext(String raw) {
        if (raw == null || raw.isBlank()) return false;
        String[] components = raw.split(",", -1);
        if (components.length <= 3) {
            for (String component : components) {
                if (componentNeedsContext(component)) return true;
            }
            return false;
        }
        for (String step : splitSteps(raw).steps()) {
            for (String component : step.split(",", -1)) {
                if (componentNeedsContext(component)) return true;
            }
        }
        return false;
    }

    private static boolean componentNeedsContext(String component) {
        String trimmed = component.trim();
        if (trimmed.isEmpty()) return false;
        // Any token containing '..' counts, even one that resolveComponent would later reject as a
        // bad range.
        return trimmed.startsWith("~") || trimmed.contains("..") || isBillboardToken(trimmed);
    }

    /**
     * Parses each non-empty comma column as its own arrow sequence of scalars, then zips the
     * columns into vectors. With "10,20 -> 30", yaw is [10] and pitch is [20, 30], giving
     * [10,20,0] and [10,30,0].
     */
    private static RotationSequence parseComponentWiseSequence(
            String raw, String[] components, float contextPitch, float contextYaw, class_5819 random) {
        List<ComponentSequence> componentSequences = new ArrayList<>();

        for (int i = 0; i < components.length; i++) {
            String componentToken = components[i].trim();
            if (componentToken.isEmpty()) {
                continue;
            }
            // The context value depends on the column position: column 0 gets contextYaw, column 1
            // gets contextPitch, and column 2 gets 0.
            float contextValue = (i == 0) ? contextYaw : (i == 1) ? contextPitch : 0f;
            componentSequences.add(parseScalarSequence(componentToken, contextValue, componentName(i), random));
        }

        if (componentSequences.isEmpty()) {
            return new RotationSequence(List.of(List.of(0f, 0f, 0f)), List.of());
        }

        // The vector count is the length of the longest column. For "0 -> 90, 10", yaw has two
        // values and pitch one, so the vectors are [0,10,0] and [90,10,0].
        int maxLength = componentSequences.stream().mapToInt(seq -> seq.values().size()).max().orElse(0);
        List<List<Float>> values = new ArrayList<>(maxLength);
        List<Float> previous = null;

        // Shorter component sequences hold their last value
        for (int i = 0; i < maxLength; i++) {
            List<Float> vector = new ArrayList<>(3);

            float yaw = componentSequences.size() > 0
                    ? componentSequences.get(0).values().get(Math.min(i, componentSequences.get(0).values().size() - 1))
                    : 0f;
            float pitch = componentSequences.size() > 1
                    ? componentSequences.get(1).values().get(Math.min(i, componentSequences.get(1).values().size() - 1))
                    : (previous != null ? previous.get(1) : 0f);

            float roll = componentSequences.size() > 2
                    ? componentSequences.get(2).values().get(Math.min(i, componentSequences.get(2).values().size() - 1))
                    : (previous != null ? previous.get(2) : 0f);

            vector.add(yaw);
            vector.add(pitch);
            vector.add(roll);
            // List.copyOf makes each vector unmodifiable, matching the List.of vectors built on
            // the step path.
            values.add(List.copyOf(vector));
            previous = values.getLast();
        }

        // Only the first non-empty column's arrow weights are returned; arrows in other columns
        // add values but their weights are not kept.
        List<Float> weights = componentSequences.getFirst().weights();
        return new RotationSequence(values, weights);
    }

    /**
     * Cuts the text at every arrow, trims the pieces, drops empty ones and records one weight per
     * arrow. "a --> b -> c" gives steps a, b, c with weights [2, 1], and a leading arrow adds a
     * weight with no step before it.
     */
    private static ParsedSteps splitSteps(String raw) {
        List<String> steps = new ArrayList<>();
        List<Float> weights = new ArrayList<>();

        int last = 0;
        Matcher matcher = SEPARATOR_PATTERN.matcher(raw);
        while (matcher.find()) {
            String token = raw.substring(last, matcher.start()).trim();
            if (!token.isEmpty()) {
                steps.add(token);
            }
            // The number of dashes in the arrow is the step weight
            weights.add((float) matcher.group(1).length());
            last = matcher.end();
        }

        String tail = raw.substring(last).trim();
        if (!tail.isEmpty()) {
            steps.add(tail);
        }
        return new ParsedSteps(steps, weights);
    }

    /**
     * Resolves one arrow step of one to three comma parts; more than three throws. Yaw is
     * required. A missing pitch or roll copies the previous step's value, or 0 for the first step,
     * and roll resolves against a context of 0.
     */
    private static List<Float> parseStep(String raw, float contextPitch, float contextYaw, class_5819 random, List<Float> previous) {
        String[] parts = raw.split(",", -1);
        if (parts.length < 1 || parts.length > 3) {
            throw new IllegalArgumentException(
                    "rotation must have 1 to 3 comma-separated components but got: \"" + raw + "\"");
        }

        float yaw = resolveComponent(parts[0].trim(), contextYaw, "yaw", random);
        float pitch = parts.length >= 2
                ? resolveComponent(parts[1].trim(), contextPitch, "pitch", random)
                : (previous != null ? previous.get(1) : 0f);
        float roll = parts.length >= 3
                ? resolveComponent(parts[2].trim(), 0f, "roll", random)
                : (previous != null ? previous.get(2) : 0f);

        return List.of(yaw, pitch, roll);
    }

    /**
     * Uses the same arrow split as splitSteps, but resolves each piece as one scalar with this
     * column's context. If no non-empty piece remains, as with "->", the column becomes a single 0
     * and its arrow weights are discarded.
     */
    private static ComponentSequence parseScalarSequence(String raw, float contextValue, String name, class_5819 random) {
        if (raw == null || raw.isBlank()) {
            return new ComponentSequence(List.of(0f), List.of());
        }

        List<String> steps = new ArrayList<>();
        List<Float> weights = new ArrayList<>();
        int last = 0;
        Matcher matcher = SEPARATOR_PATTERN.matcher(raw);
        while (matcher.find()) {
            String token = raw.substring(last, matcher.start()).trim();
            if (!token.isEmpty()) {
                steps.add(token);
            }
            weights.add((float) matcher.group(1).length());
            last = matcher.end();
        }
        String tail = raw.substring(last).trim();
        if (!tail.isEmpty()) {
            steps.add(tail);
        }

        if (steps.isEmpty()) {
            return new ComponentSequence(List.of(0f), List.of());
        }

        List<Float> values = new ArrayList<>(steps.size());
        for (String step : steps) {
            values.add(resolveComponent(step, contextValue, name, random));
        }
        return new ComponentSequence(values, weights);
    }

    /**
     * Checks run in a fixed order: range, then billboard keyword, then '~' forms, then plain
     * float. So "~1..5" is handled as a range and rejected, because "~1" is not a number.
     */
    private static float resolveComponent(String token, float contextValue, String name, class_5819 random) {
        if (token.isEmpty()) throw new IllegalArgumentException("Empty rotation component for " + name);

        if (token.contains("..")) {
            // Limit -1 keeps empty ends, so "5.." splits into two parts and then fails as a
            // number, while "1..2..3" gives three parts and fails the count check.
            String[] rangeParts = token.split("\\.\\.", -1);
            if (rangeParts.length != 2) {
                throw new IllegalArgumentException(
                        "Invalid range for " + name + ": \"" + token + "\" \u2014 expected exactly one '..' separator");
            }
            if (random == null) {
                throw new IllegalArgumentException(
                        "Ranges are not supported in this context (no random available) for " + name + ": \"" + token + "\"");
            }
            try {
                float min = Float.parseFloat(rangeParts[0].trim());
                float max = Float.parseFloat(rangeParts[1].trim());
                if (min > max) {
                    throw new IllegalArgumentException(
                            "Invalid range for " + name + ": min (" + min + ") > max (" + max + ")");
                }
                // Scales the method_43057 draw across the span. With min -90, max 90 and a draw of
                // 0.25, the result is -90 + 0.25 * 180 = -45; equal bounds always return min.
                return min + random.method_43057() * (max - min);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(
                        "Invalid range bounds for " + name + ": \"" + token + "\"", e);
            }
        }

        // Billboard tokens are marked with NaN
        if (isBillboardToken(token)) {
            return Float.NaN;
        }

        if (token.equals("~")) {
            return contextValue;
        }

        // A '~' followed by a number adds that offset to the context value: with context yaw 30,
        // "~-15" gives 15.
        if (token.startsWith("~")) {
            String offsetStr = token.substring(1);
            try {
                return contextValue + Float.parseFloat(offsetStr);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(
                        "Invalid tilde-offset for " + name + ": \"" + token + "\"", e);
            }
        }

        try {
            // Float.parseFloat also accepts "NaN" and "Infinity", so those pass through as
            // ordinary values.
            return Float.parseFloat(token);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(
                    "Invalid float for " + name + ": \"" + token + "\"", e);
        }
    }

    private static String componentName(int index) {
        return switch (index) {
            case 1 -> "pitch";
            case 2 -> "roll";
            default -> "yaw";
        };
    }

    /**
     * Case-insensitive match on four billboard keywords. All of them resolve to the same NaN, so
     * the axis suffix is not kept in the returned value.
     */
    private static boolean isBillboardToken(String token) {
        return token.equalsIgnoreCase("billboard")
                || token.equalsIgnoreCase("billboard-x")
                || token.equalsIgnoreCase("billboard-y")
                || token.equalsIgnoreCase("billboard-z");
    }

    /**
     * Intermediate results: ParsedSteps comes from splitSteps, and one ComponentSequence is built
     * per column on the component-wise path.
     */
    private record ParsedSteps(List<String> steps, List<Float> weights) {}
    private record ComponentSequence(List<Float> values, List<Float> weights) {}
}
