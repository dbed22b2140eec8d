/*
 * Records which of five numbered special keys each player holds, in a static map keyed by UUID;
 * onKeyChanged updates it, isHeld reads it, and clear drops the player's entry.
 */
package org.brinevia.staticparticle.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerSpecialKeyState {

    public static final int KEY_COUNT = 5;

    private static final Map<UUID, Set<Integer>> heldKeys = new ConcurrentHashMap<>();

    public static void onKeyChanged(UUID playerId, int keyIndex, boolean pressed) {
        // Indices outside 0 to 4 are dropped silently; for example, 5 returns with no change.
        if (keyIndex < 0 || keyIndex >= KEY_COUNT) return;
        if (pressed) {
            heldKeys.computeIfAbsent(playerId, k -> Collections.synchronizedSet(new HashSet<>())).add(keyIndex);
        } else {
            Set<Integer> held = heldKeys.get(playerId);
            if (held != null) held.remove(keyIndex);
        }
    }

    public static boolean isHeld(UUID playerId, int keyIndex) {
        Set<Integer> held = heldKeys.get(playerId);
        return held != null && held.contains(keyIndex);
    }

    public static void clear(UUID playerId) {
        heldKeys.remove(playerId);
    }
}
