package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.Test;

/** /uniform and the SP_Data uniform buffer at binding point 3, read back from GL. */
class UniformTest {
    private static final Session session = Host.start();
    private static final String SHADERS = "src/test/resources/shaders/";

    @Test
    void programsDeclaringSpDataReadTheSlotsAtBindingThree() {
        // Two programs declare the SP_Data block and one does not; all three report on the next
        // frame.
        Host.type(session, "shader core " + SHADERS + "sp.vsh " + SHADERS + "sp.fsh",
                "shader post " + SHADERS + "sp.vsh " + SHADERS + "sp.fsh",
                "shader core " + SHADERS + "plain.vsh " + SHADERS + "plain.fsh");
        assertEquals(List.of("[Render thread] INFO staticparticle-uniforms - Received uniform slot 2 = 7",
                "[feedback] Uniform slot 2 = 7 sent to 1 player(s)"), session.type("/uniform @s 2 7"));
        Host.type(session, "/uniform @s 15 -3");

        List<String> uniforms = Host.starting(session.type("frame"), "[uniform]");
        assertEquals(List.of("[uniform] program sp.fsh SP_Data binding=3", "[uniform] program sp.fsh SP_Data binding=3",
                "[uniform] program plain.fsh has no SP_Data block"), uniforms.subList(0, 3));
        // All 16 slots, 0 to 15, are listed: slots 2 and 15 hold what was sent and the rest stay
        // 0.
        assertTrue(uniforms.get(3).endsWith(" [0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -3]"), uniforms.get(3));

        // Slot 16 is past the last slot, so argument parsing refuses it.
        assertTrue(session.type("/uniform @s 16 1").getFirst().startsWith("[error] Integer must not be more than 15"));
    }
}
