package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.Test;

/** Held keys, buttons and movement inputs tested by the mod's predicates. */
class InputTest {
    /**
     * One session is shared, so each test releases or ticks away what it presses.
     */
    private static final Session session = Host.start();

    private static String test(String predicate) {
        List<String> printed = session.type("/execute if predicate " + predicate);
        // Each predicate check prints exactly one line, pass or fail.
        assertEquals(1, printed.size(), printed.toString());
        return printed.getFirst();
    }

    private static final String PASSED = "[feedback] Test passed";
    private static final String FAILED = "[error] Test failed";

    @Test
    void specialKeyPassesWhileHeld() {
        String key0 = "{condition:\"staticparticle:special_key\",key:0}";
        // KP_1 is special key 0; key 7 is not held and fails.
        session.type("key press KP_1");
        assertEquals(PASSED, test(key0));
        assertEquals(FAILED, test("{condition:\"staticparticle:special_key\",key:7}"));
        session.type("key release KP_1");
        assertEquals(FAILED, test(key0));
    }

    @Test
    void mouseActionsPassWhileHeldInTheirContext() {
        String attack = "{condition:\"staticparticle:player_action\",action:\"attack\"}";
        session.type("mouse press 0");
        assertEquals(PASSED, test(attack));
        session.type("mouse release 0");
        assertEquals(FAILED, test(attack));

        Host.type(session, "screen open", "mouse press 1");
        // Pressed with a screen open, "use" is held only as in_menu.
        assertEquals(PASSED, test("{condition:\"staticparticle:player_action\",action:\"use\",context:\"in_menu\"}"));
        assertEquals(FAILED, test("{condition:\"staticparticle:player_action\",action:\"use\",context:\"in_game\"}"));
        // Released in game after a press in the menu: released in both contexts.
        Host.type(session, "screen close", "mouse release 1");
        // With no context either one would pass, so failing shows both entries are gone.
        assertEquals(FAILED, test("{condition:\"staticparticle:player_action\",action:\"use\"}"));
    }

    @Test
    void scrollPassesUntilTheEndOfTheServerTick() {
        String scrollUp = "{condition:\"staticparticle:player_action\",action:\"scroll_up\"}";
        session.type("scroll 1");
        assertEquals(PASSED, test(scrollUp));
        assertEquals(FAILED, test("{condition:\"staticparticle:player_action\",action:\"scroll_down\"}"));
        // Scrolls last until the end of the server tick, so one tick ends it.
        session.type("tick");
        assertEquals(FAILED, test(scrollUp));
    }

    @Test
    void movementInputPassesWhileHeld() {
        String forward = "{condition:\"staticparticle:input\",action:\"forward\"}";
        session.type("key press W");
        assertEquals(PASSED, test(forward));
        session.type("key release W");
        assertEquals(FAILED, test(forward));
    }
}
