package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /fov and the FOV the game renders with (the option is 70). */
class FovTest {
    private static final Session session = Host.start();

    @BeforeEach
    void resetFov() {
        Host.type(session, "/fov @s reset", "tick");
    }

    private static double fov(String... lines) {
        return Host.number(Host.first(Host.type(session, lines), "[fov]"), "[fov]");
    }

    @Test
    void setEasesToTheTargetQueryAnswersAndResetReturns() {
        assertEquals(List.of("[feedback] FOV set sent to 1 player(s) [20 ticks]"),
                session.type("/fov @s set 0.5 linear 20"));
        // Linear to half of 70 over 20 ticks: 70 - 17.5 = 52.5 at tick 10, 35 at tick 20.
        assertEquals(52.5, fov("tick 10", "frame 1"), 0.01);
        assertEquals(35.0, fov("tick 10", "frame 1"), 0.01);

        // The query multiplies the 70 option, not the current 35: 70 × 1.5 = 105.
        assertEquals(List.of("[chat] FOV ×1.5 = 105.0", "[feedback] FOV query sent to 1 player(s) [0 ticks]"),
                session.type("/fov @s query 1.5"));
        assertEquals(70.0, fov("/fov @s reset", "frame"), 0.01);
    }

    @Test
    void addAndMultiplyBuildOnTheTargetAtOnce() {
        // Add builds on the 1.0 target: 1.5 × 70 = 105; multiply then halves that target to 0.75 ×
        // 70 = 52.5.
        assertEquals(105.0, fov("/fov @s add 0.5", "frame"), 0.01);
        assertEquals(52.5, fov("/fov @s multiply 0.5", "frame"), 0.01);
    }

    @Test
    void easeInIsAQuarterOfTheWayAtMidway() {
        // Ease-in covers a quarter of the way at half time: 70 - 35 / 4 = 61.25.
        assertEquals(61.25, fov("/fov @s set 0.5 ease_in 20", "tick 10", "frame 1"), 0.01);
    }

    @Test
    void unknownOperationOrAMissingValueIsRefused() {
        assertEquals(List.of("[error] Unknown FOV operation: zoom (expected one of [set, add, multiply, reset, query])"),
                session.type("/fov @s zoom 2"));
        assertEquals(List.of("[error] FOV operation set needs a value"), session.type("/fov @s set"));
        assertEquals(70.0, fov("frame"), 0.01);
    }
}
