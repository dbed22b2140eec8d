package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Static, oriented and flash particles through /particle. */
class ParticleTest {
    private static final Session session = Host.start();

    @BeforeEach
    void clearParticlesAndLookAhead() {
        // 100 ticks outlive every lifetime used here, so each test starts with no particles,
        // looking ahead.
        Host.type(session, "tick 100", "look 0 0");
    }

    private static List<String> particles(String... lines) {
        return Host.starting(Host.type(session, lines), "[particle]");
    }

    private static void assertNear(double expected, double actual) {
        assertEquals(expected, actual, 0.002);
    }

    @Test
    void staticParticleIsHalfWayAlongItsSequencesAtHalfLifeAndGoneAfter() {
        List<String> drawn = particles("/particle staticparticle:static_particle{size:\"1->3\",color:\"1,0,0->0,0,1\","
                + "alpha:\"1->0\",lifetime:\"20\",texture:\"spark\"} ~ ~1 ~ 0 0 0 0 1", "tick 10", "frame");

        assertEquals(1, drawn.size());
        String particle = drawn.getFirst();
        assertTrue(particle.startsWith("[particle] staticparticle:static_particle sprite=staticparticle:spark "), particle);
        // Size 1 to 3 is 2 at half-life, printed as 0.2: static_particle prints a tenth of the
        // given size.
        assertNear(0.2, Host.number(particle, "size"));
        // Half-way from red to blue is (0.5, 0, 0.5).
        assertEquals("color=(0.5, 0.0, 0.5)", particle.substring(particle.indexOf("color="), particle.indexOf(" alpha")));
        assertNear(0.5, Host.number(particle, "alpha"));
        // One face, four corners.
        assertEquals(4, Host.vectors(particle).size());

        // 10 + 11 = 21 ticks outlive the 20-tick lifetime.
        assertEquals(List.of(), particles("tick 11", "frame"));
    }

    @Test
    void colourOfThreeWholeStepsPassesThroughTheMiddleOne() {
        String particle = particles("/particle staticparticle:static_particle{color:\"1,0,0->0,1,0->0,0,1\","
                + "lifetime:\"20\"} ~ ~1 ~ 0 0 0 0 1", "tick 10", "frame").getFirst();

        // Two equal steps over 20 ticks put tick 10 exactly on the middle stop.
        assertEquals("color=(0.0, 1.0, 0.0)", particle.substring(particle.indexOf("color="), particle.indexOf(" alpha")));
    }

    @Test
    void rangeIsDrawnAnewAtEachRunWithinItsBounds() {
        List<String> drawn = particles(
                "/particle staticparticle:static_particle{size:\"1..3\"} ~ ~1 ~ 0 0 0 0 1",
                "/particle staticparticle:static_particle{size:\"1..3\"} ~ ~1 ~ 0 0 0 0 1",
                "/particle staticparticle:static_particle{size:\"1..3\"} ~ ~1 ~ 0 0 0 0 1", "frame");

        List<Double> sizes = drawn.stream().map(line -> Host.number(line, "size")).toList();
        assertEquals(3, sizes.size());
        // The 1..3 bounds, printed at a tenth.
        sizes.forEach(size -> assertTrue(size >= 0.1 && size <= 0.3, "size " + size));
        assertTrue(sizes.stream().distinct().count() > 1, "the same size each run: " + sizes);
    }

    @Test
    void weightedStepsKeepTheirTimingOnTheClient() {
        // "1-->3->1": the first step weighs 2 of 3, so two thirds into the life the size is at 3.
        List<String> drawn = particles(
                "/particle staticparticle:static_particle{size:\"1-->3->1\",lifetime:\"30\"} ~ ~1 ~ 0 0 0 0 1",
                "/particle staticparticle:static_oriented{sizeX:\"1-->3->1\",lifetime:\"30\"} ~ ~1 ~ 0 0 0 0 1",
                "tick 20", "frame");

        assertEquals(2, drawn.size());
        // Size 3 reads 0.3 for the static particle, a tenth, but 3.0 for the oriented one.
        assertNear(0.3, Host.number(drawn.get(0), "size"));
        assertNear(3.0, Host.number(drawn.get(1), "size"));
    }

    @Test
    void badSizeOrRotationIsRefusedWithoutAParticle() {
        List<String> printed = Host.type(session,
                "/particle staticparticle:static_particle{size:\"a..b\"} ~ ~1 ~ 0 0 0 0 1",
                "/particle staticparticle:static_oriented{rotation:\"~x,0,0\"} ~ ~1 ~ 0 0 0 0 1",
                "frame");

        assertEquals(List.of(
                "[error] [staticparticle] Invalid size string: Invalid range bounds: \"a..b\"",
                "[error] [staticparticle] Invalid rotation string: Invalid tilde-offset for yaw: \"~x\""),
                Host.starting(printed, "[error]"));
        // Neither bad command spawns a particle.
        assertEquals(List.of(), Host.starting(printed, "[particle]"));
    }

    @Test
    void orientedQuadTurnsWithThePlayerAndShowsBothFaces() {
        List<String> drawn = particles("look 90 30", "/particle staticparticle:static_oriented{rotation:\"~,~,0\","
                + "sizeX:\"2\",sizeY:\"1\",cull:false} ~ ~1 ~ 0 0 0 0 1", "frame");

        List<double[]> corners = Host.vectors(drawn.getFirst());
        // cull:false adds the back face: eight corners.
        assertEquals(8, corners.size());
        // Width along z (yaw 90), height leaning back by the 30 degree pitch.
        assertVector(new double[]{0, 0, 4}, minus(corners.get(3), corners.get(0)));
        // A 2-long edge tilted 30 degrees: 2 × sin 30 = 1 sideways and 2 × cos 30 = √3 up.
        assertVector(new double[]{-1, Math.sqrt(3), 0}, minus(corners.get(1), corners.get(0)));
        // The back face: the same corners in reverse order.
        for (int i = 0; i < 4; i++) assertVector(corners.get(i), corners.get(7 - i));
    }

    @Test
    void rotationSequenceTurnsTheQuadOverItsLife() {
        List<String> drawn = particles("/particle staticparticle:static_oriented{rotation:\"0,0,0->0,90,0\","
                + "sizeX:\"1\",sizeY:\"1\"} ~ ~1 ~ 0 0 0 0 1", "tick 10", "frame");

        List<double[]> corners = Host.vectors(drawn.getFirst());
        assertEquals(4, corners.size());
        double[] up = minus(corners.get(1), corners.get(0));
        // After 10 ticks the up edge leans 45 degrees from y towards z, half of the 90.
        assertNear(45.0, Math.toDegrees(Math.atan2(up[2], up[1])));
    }

    @Test
    void billboardComponentFollowsTheCamera() {
        List<String> drawn = particles("/particle staticparticle:static_oriented{rotation:\"billboard,0,0\"} "
                + "~3 ~1.62 ~ 0 0 0 0 1", "frame");

        // The particle stands 3 blocks along x from the camera: the quad faces it, flat in the plane x = 3.
        Host.vectors(drawn.getFirst()).forEach(corner -> assertNear(3.0, corner[0]));
    }

    @Test
    void flashSwellsToItsSizeAtHalfLifeThenShrinksWithAlphaFallingToHalf() {
        String half = particles("/particle staticparticle:static_flash{size:\"2\",lifetime:\"10\"} ~ ~1 ~ 0 0 0 0 1",
                "tick 5", "frame 1").getFirst();
        assertTrue(half.startsWith("[particle] staticparticle:static_flash sprite=staticparticle:flash "), half);
        // The flash reaches its given size 2 at half-life, 5 of 10 ticks.
        assertNear(2.0, Host.number(half, "size"));

        String late = particles("tick 5", "frame 1").getFirst();
        assertTrue(Host.number(late, "size") < 1.0, late);
        assertNotEquals(Host.number(half, "alpha"), Host.number(late, "alpha"));
        // Later the size has shrunk below 1 and alpha reads 0.55.
        assertNear(0.55, Host.number(late, "alpha"));
    }

    @Test
    void flashDrawsItsRangesOnTheClientAndCurvesFromAGivenStartToEndSize() {
        List<Double> sizes = particles(
                "/particle staticparticle:static_flash{size:\"1..3\",lifetime:\"10\"} ~ ~1 ~ 0 0 0 0 1",
                "/particle staticparticle:static_flash{size:\"1..3\",lifetime:\"10\"} ~ ~1 ~ 0 0 0 0 1",
                "tick 5", "frame 1").stream().map(line -> Host.number(line, "size")).toList();
        assertEquals(2, sizes.size());
        sizes.forEach(size -> assertTrue(size >= 1.0 && size <= 3.0, "size " + size));
        // Each flash draws its own size from the range on the client.
        assertNotEquals(sizes.get(0), sizes.get(1));

        // From 1 through 2 at half-life to 3 is a straight line: 1.4 a fifth of the way in (a swell gives 1.18).
        String curved = particles("tick 100", "/particle staticparticle:static_flash{size:\"2\",startSize:\"1\","
                + "endSize:\"3\",lifetime:\"10\"} ~ ~1 ~ 0 0 0 0 1", "tick 2", "frame 1").getFirst();
        // "tick 100" first clears the range flashes; 2 of 10 ticks is a fifth, so 1 + 0.2 × 2 =
        // 1.4.
        assertNear(1.4, Host.number(curved, "size"));
    }

    private static double[] minus(double[] a, double[] b) {
        return new double[]{a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    private static void assertVector(double[] expected, double[] actual) {
        for (int i = 0; i < 3; i++) assertEquals(expected[i], actual[i], 0.002, "component " + i);
    }
}
