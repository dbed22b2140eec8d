package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.launcher.Session;

/** The stand-in host started with the mod's built classes, driven by typed lines, and readings of what it prints. */
final class Host {
    /**
     * Signed plain decimals only, no exponent.
     */
    private static final Pattern VECTOR = Pattern.compile("\\((-?[\\d.]+), (-?[\\d.]+), (-?[\\d.]+)\\)");

    private Host() {}

    static Session start() {
        return Session.start(Path.of("target/classes"));
    }

    /** Types each line and returns everything they printed. */
    static List<String> type(Session session, String... lines) {
        List<String> printed = new ArrayList<>();
        for (String line : lines) printed.addAll(session.type(line));
        return printed;
    }

    static List<String> starting(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).toList();
    }

    static String first(List<String> lines, String prefix) {
        // Fails the test, listing every line, when none starts with the prefix.
        return lines.stream().filter(line -> line.startsWith(prefix)).findFirst()
                .orElseGet(() -> fail("no line starting with " + prefix + " in " + lines));
    }

    /** The number printed after "key=". */
    static double number(String line, String key) {
        // The key must start the line or follow a space or "(", and be followed by "=" or a space,
        // so "size" does not match "sizeX=" and "(pitch 5.0" reads 5.0.
        Matcher matcher = Pattern.compile("(?:^| |\\()" + Pattern.quote(key) + "[= ]\\(?(-?[\\d.]+)").matcher(line);
        if (!matcher.find()) fail("no " + key + " in " + line);
        return Double.parseDouble(matcher.group(1));
    }

    /** Every "(x, y, z)" after "vertices=" in a particle line, in order. */
    static List<double[]> vectors(String line) {
        List<double[]> vectors = new ArrayList<>();
        // Scanning starts at "vertices=" so the colour vector is skipped; without it indexOf gives
        // -1 and substring throws.
        Matcher matcher = VECTOR.matcher(line.substring(line.indexOf("vertices=")));
        while (matcher.find()) {
            vectors.add(new double[]{Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)),
                    Double.parseDouble(matcher.group(3))});
        }
        return vectors;
    }
}
