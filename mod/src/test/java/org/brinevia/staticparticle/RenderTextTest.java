package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.launcher.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** HUD text through /rendertext. The window is 854×480 GUI pixels at GUI scale 2. */
class RenderTextTest {
    /**
     * One session serves every test, so each test starts from whatever state the previous one
     * left.
     */
    private static final Session session = Host.start();

    @BeforeEach
    void clearTexts() {
        // Reconnecting drops texts left by an earlier test, and "hud show" undoes a "hud hide"
        // that an earlier test ended on.
        Host.type(session, "disconnect", "join", "hud show");
    }

    private static List<String> hud(String... lines) {
        // Types the lines and keeps only what the HUD drew.
        return Host.starting(Host.type(session, lines), "[hud]");
    }

    @Test
    void textIsDrawnWithItsShadowFadingInAdditivelyUntilItsDurationEnds() {
        // Centred on (427, 120), half the width and a quarter of the height. The text starts at
        // (415, 111), and its shadow sits 2 pixels (1 × scale 2) further down and right.
        List<String> printed = Host.type(session, "/rendertext @a 0.5 0.25 0 0 {\"text\":\"Hi\",\"color\":\"#FF0000\"} "
                + "center 2 2 40 0.8 false true false 00FF00FF fadein=10 blend=additive");
        assertEquals(List.of("[feedback] Rendered text for 1 player(s) [40 ticks]"), printed);

        // Half-way through the fade-in: 0.8 × 0.5 = 0.4 opacity (0x66).
        assertEquals(List.of(
                "[hud] \"Hi\" at=(417.0, 113.0, 0.0) scale=(2.0, 2.0) rotation=0.0 color=#6600FF00 text-colors=- blend=770,1,1,0",
                "[hud] \"Hi\" at=(415.0, 111.0, 0.0) scale=(2.0, 2.0) rotation=0.0 color=#66FFFFFF text-colors=#FF0000 blend=770,1,1,0"),
                hud("tick 5", "frame"));
        assertEquals(List.of(), hud("hud hide", "frame"));
        // 5 + 34 = 39 of its 40 ticks have passed, so both shadow and text are still drawn.
        assertEquals(2, hud("hud show", "tick 34", "frame").size());
        // At tick 40 the duration is over.
        assertEquals(List.of(), hud("tick 1", "frame"));
    }

    @Test
    void fadeOutFallsOverTheLastTicksAndPermanentTextStays() {
        Host.type(session, "/rendertext @a 0 0 0 0 \"out\" left 1 1 20 1 false false false 00000000 fadeout=10",
                "/rendertext @a 0 0 0 0 \"stays\" left 1 1 -1 1 false false false 00000000");

        // Tick 10 of 20: the fade over the last 10 ticks has not begun.
        assertEquals(List.of("color=#FFFFFFFF", "color=#FFFFFFFF"), colors(hud("tick 10", "frame")));
        // Tick 15 leaves 5 of the 10 fade ticks, which gives half alpha (0x80). The permanent text
        // keeps full alpha.
        assertEquals(List.of("color=#80FFFFFF", "color=#FFFFFFFF"), colors(hud("tick 5", "frame")));
        // A duration of -1 never ends, so 500 ticks later only "stays" is left.
        assertEquals(List.of("[hud] \"stays\" at=(0.0, 0.0, 0.0) scale=(1.0, 1.0) rotation=0.0 color=#FFFFFFFF "
                + "text-colors=- blend=770,771,1,771"), hud("hud hide", "tick 500", "frame"));
    }

    private static List<String> colors(List<String> lines) {
        return lines.stream().map(line -> line.replaceAll(".* (color=#\\w+) .*", "$1")).toList();
    }

    @Test
    void alignmentRotationOverlayAndScaleIndependentOffsetPlaceTheText() {
        Host.type(session,
                "/rendertext @a 0.5 0.5 0 0 \"abcd\" right 1 1 -1 1 false true false 00000000",
                "/rendertext @a 0.5 0.5 0 90 \"abcd\" left 1 1 -1 1 false true false 00000000",
                "/rendertext @a 0 0 0 0 \"abcd\" left 2 2 -1 1 true true false 00000000 offset=20,10",
                "/rendertext @a 0 0 0 0 \"abcd\" left 1 1 -1 1 false true true 00000000");
        List<String> drawn = hud("frame");

        // Right-aligned, so the 24-pixel-wide "abcd" ends at x 427 and starts at 403.
        assertTrue(drawn.get(0).contains(" at=(403.0, 240.0, 0.0) scale=(1.0, 1.0) rotation=0.0 "), drawn.get(0));
        // Turned 90 degrees about the middle of its 24×9 box.
        assertTrue(drawn.get(1).contains(" at=(443.5, 232.5, 0.0) scale=(1.0, 1.0) rotation=90.0 "), drawn.get(1));
        // Offset and size divided by the GUI scale.
        assertTrue(drawn.get(2).contains(" at=(10.0, 5.0, 0.0) scale=(1.0, 1.0) "), drawn.get(2));
        // Overlay stretches x by the framebuffer's aspect, 1708 / 960.
        assertEquals(1708.0 / 960.0, Host.number(drawn.get(3), "scale"), 0.001);
    }

    @Test
    void eachBlendModeReachesTheGlState() {
        List<String> drawn = hud(
                "/rendertext @a 0 0 0 0 \"n\" left 1 1 -1 1 false true false 00000000 blend=normal",
                "/rendertext @a 0 0 0 0 \"i\" left 1 1 -1 1 false true false 00000000 blend=invert",
                "/rendertext @a 0 0 0 0 \"m\" left 1 1 -1 1 false true false 00000000 blend=multiply",
                "frame");

        // These are GL constants: 770 SRC_ALPHA, 771 ONE_MINUS_SRC_ALPHA, 775 ONE_MINUS_DST_COLOR,
        // 774 DST_COLOR, 0 ZERO, 1 ONE.
        assertEquals(List.of("blend=770,771,1,771", "blend=775,771,1,0", "blend=774,0,1,0"),
                drawn.stream().map(line -> line.substring(line.indexOf("blend="))).toList());
    }

    @Test
    void badOptionsAreRefusedAndNothingIsShown() {
        List<String> printed = Host.type(session,
                "/rendertext @a 0 0 0 0 \"x\" left 1 1 -1 1 false true false 00000000 blend=foo",
                "/rendertext @a 0 0 0 0 \"x\" left 1 1 -1 1 false true false 00000000 offset=1",
                "frame");

        assertEquals(List.of(
                "[error] Invalid render text options \"blend=foo\": Unknown blend mode in blend=foo",
                "[error] Invalid render text options \"offset=1\": offset needs x,y: offset=1"),
                Host.starting(printed, "[error]"));
        // A bad option refuses the whole command, so neither text is added.
        assertEquals(List.of(), Host.starting(printed, "[hud]"));
    }
}
