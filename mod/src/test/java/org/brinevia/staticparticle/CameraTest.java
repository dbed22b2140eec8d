package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /camerarot and /setperspective. The player stands at (0, 64, 0), eyes at 65.62, facing +z. */
class CameraTest {
    /**
     * One session is shared by every test, so the reset before each test keeps rotation,
     * perspective and look from leaking between them.
     */
    private static final Session session = Host.start();

    @BeforeEach
    void firstPersonWithoutRotation() {
        Host.type(session, "/camerarot @s 0 0 0", "/setperspective @s 1", "look 0 0", "tick");
    }

    private static String camera(String... lines) {
        return Host.first(Host.type(session, lines), "[camera]");
    }

    @Test
    void rotationIsAddedToTheCameraAndTheWorldEasedOverItsDuration() {
        assertEquals(List.of("[feedback] Camera rotation set for 1 player(s) [20 ticks]"),
                session.type("/camerarot @s 10 20 30 20"));

        // Ten of twenty ticks is half the eased rotation: 10, 20, 30 read 5, 10, 15.
        List<String> half = Host.type(session, "tick 10", "frame 1");
        assertTrue(Host.first(half, "[camera]").contains(" extra=(pitch 5.0, yaw 10.0, roll 15.0) "), half.toString());
        assertEquals("[world] entities rotated pitch=5.0 yaw=10.0 roll=15.0", Host.first(half, "[world]"));

        // Another ten ticks reaches the full rotation, on the camera and the world alike.
        List<String> done = Host.type(session, "tick 10", "frame 1");
        assertTrue(Host.first(done, "[camera]").contains(" extra=(pitch 10.0, yaw 20.0, roll 30.0) "), done.toString());
        assertEquals("[world] entities rotated pitch=10.0 yaw=20.0 roll=30.0", Host.first(done, "[world]"));
    }

    @Test
    void rotationWithoutDurationAppliesAtOnceBetweenTicks() {
        // "frame 0.5" renders between ticks; with no duration the whole -15 pitch is already in
        // place.
        assertTrue(camera("/camerarot @s -15 0 0", "frame 0.5").contains(" extra=(pitch -15.0, yaw 0.0, roll 0.0) "));
    }

    @Test
    void thirdPersonMovesTheCameraBackByTheDistanceAndMinusOneKeepsThePerspective() {
        assertEquals(List.of("[feedback] Perspective set for 1 player(s) [distance 8.0]"),
                session.type("/setperspective @s 2 8"));
        // Facing +z, third person back at distance 8 puts the camera at z = -8, still at eye
        // height 65.62.
        assertTrue(camera("frame").startsWith("[camera] pos=(0.0, 65.62, -8.0) "));

        // -1 keeps the third-person-back perspective from the step before but takes the new
        // distance 3.
        String kept = camera("/setperspective @s -1 3", "frame");
        assertTrue(kept.startsWith("[camera] pos=(0.0, 65.62, -3.0) ") && kept.endsWith("perspective=third_person_back"), kept);
        // Perspective 3 is the front view, so the camera moves to +3 instead.
        assertTrue(camera("/setperspective @s 3 3", "frame").startsWith("[camera] pos=(0.0, 65.62, 3.0) "));
    }

    @Test
    void firstPersonIgnoresTheDistance() {
        String camera = camera("/setperspective @s 1 8", "frame");
        assertTrue(camera.startsWith("[camera] pos=(0.0, 65.62, 0.0) ") && camera.endsWith("perspective=first_person"),
                camera);
    }

    @Test
    void perspectiveOutOfRangeIsRefused() {
        // 4 fails the argument's range check, while 0 passes it and is refused by the command.
        assertTrue(session.type("/setperspective @s 4").getFirst()
                .startsWith("[error] Integer must not be more than 3, found 4"));
        assertEquals(List.of("[error] Perspective must be -1 (keep), 1 (first person), 2 (third person back) "
                + "or 3 (third person front)"), session.type("/setperspective @s 0"));
    }
}
