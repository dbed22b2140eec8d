package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.Test;

/** Leaving clears what the server held for the player and what the client was showing. */
class LeaveTest {
    private static final Session session = Host.start();

    @Test
    void disconnectClearsHeldInputsAndTheClientsEffects() {
        List<String> before = Host.type(session, "key press W", "key press KP_2", "mouse press 0",
                "/fov @s set 2", "/camerarot @s 10 0 0", "/uniform @s 0 5",
                "/rendertext @a 0 0 0 0 \"x\" left 1 1 -1 1 false true false 00000000", "frame");
        String buffer = Host.first(before, "[uniform] binding 3");
        // "/uniform @s 0 5" writes slot 0, the first of the 16 printed.
        assertTrue(buffer.endsWith("[5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]"), buffer);

        List<String> after = Host.type(session, "disconnect", "join",
                "/execute if predicate {condition:\"staticparticle:input\",action:\"forward\"}",
                "/execute if predicate {condition:\"staticparticle:special_key\",key:1}",
                "/execute if predicate {condition:\"staticparticle:player_action\",action:\"attack\"}", "frame");

        // W, KP_2 and the left button were never released, so passing would mean leaving did not
        // clear them.
        assertEquals(List.of("[error] Test failed", "[error] Test failed", "[error] Test failed"),
                Host.starting(after, "[error]"));
        // Back to the 70 option from the doubled FOV.
        assertEquals("[fov] 70.0", Host.first(after, "[fov]"));
        assertTrue(Host.first(after, "[camera]").contains(" extra=(pitch 0.0, yaw 0.0, roll 0.0) "));
        // The /rendertext text is gone after rejoining.
        assertEquals(List.of(), Host.starting(after, "[hud]"));
        String rejoined = Host.first(after, "[uniform] binding 3");
        // Slot 0 is back to 0 with the rest.
        assertTrue(rejoined.endsWith("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]"), rejoined);
    }
}
