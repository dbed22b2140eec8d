package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.Test;

/** Logging on the server and on a player's client. */
class LogTest {
    private static final Session session = Host.start();

    @Test
    void logsUnderTheNamedLoggerOnEachSide() {
        // The server logs on its own thread and the client on the render thread, each under the
        // given logger name.
        assertEquals(List.of("[Server thread] INFO mylog - hello"), session.type("/log server mylog \"hello\""));
        assertEquals(List.of("[Render thread] INFO clog - hi"), session.type("/log client @a clog \"hi\""));

        // Without a message the command does not parse.
        List<String> missing = session.type("/log server mylog");
        assertEquals(1, missing.size());
        assertTrue(missing.getFirst().startsWith("[error] Unknown or incomplete command"), missing.getFirst());
    }
}
