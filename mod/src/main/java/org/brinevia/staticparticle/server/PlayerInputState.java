package org.brinevia.staticparticle.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerInputState {

    public static final Set<String> INPUT_ACTIONS = Set.of("forward", "back", "left", "right", "jump", "sprint", "sneak");

    private static final Map<UUID, Set<String>> heldActions = new ConcurrentHashMap<>();

    public static void onActionChanged(UUID playerId, String actionId, boolean pressed) {
        // Unknown ids are dropped, so a set only ever holds the seven INPUT_ACTIONS names.
        if (!INPUT_ACTIONS.contains(actionId)) return;
        if (pressed) {
            // The outer map is concurrent but the per-player sets are not, hence the synchronized
            // wrapper.
            heldActions.computeIfAbsent(playerId, k -> Collections.synchronizedSet(new HashSet<>())).add(actionId);
        } else {
            Set<String> held = heldActions.get(playerId);
            // A release for a player with no set is ignored.
            if (held != null) held.remove(actionId);
        }
    }

    public static boolean isHeld(UUID playerId, String actionId) {
        Set<String> held = heldActions.get(playerId);
        return held != null && held.contains(actionId);
    }

    /**
     * Drops every held action at once; a later press starts a fresh set.
     */
    public static void clear(UUID playerId) {
        heldActions.remove(playerId);
    }
}
