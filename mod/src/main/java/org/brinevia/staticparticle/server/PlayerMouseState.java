/*
 * Tracks, per player UUID, which mouse actions are held and whether each was pressed in game or in
 * a menu. onActionChanged adds or removes entries, isHeld reads them, clear drops a player's whole
 * entry, and clearTransientActions strips scroll entries from every player. All of this state
 * lives in one static concurrent map of synchronized sets, shared by every caller.
 */
package org.brinevia.staticparticle.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerMouseState {

    public enum Context { IN_GAME, IN_MENU }

    /**
     * Only ids in HELD_ACTIONS or TRANSIENT_ACTIONS are recorded; onActionChanged ignores any
     * other id.
     */
    public static final Set<String> HELD_ACTIONS = Set.of("attack", "use", "pick_item");

    // Scrolls are presses with no release: they hold until the end of the server tick they arrived in
    public static final Set<String> TRANSIENT_ACTIONS = Set.of("scroll_up", "scroll_down");

    /**
     * Equality compares both action and context, so "attack" pressed in game and "attack" pressed
     * in a menu are two separate entries.
     */
    private record ActionContext(String action, Context context) { }

    private static final Map<UUID, Set<ActionContext>> heldActions = new ConcurrentHashMap<>();

    public static void onActionChanged(UUID playerId, String actionId, boolean pressed, boolean inMenu) {
        Context ctx = inMenu ? Context.IN_MENU : Context.IN_GAME;
        if (!HELD_ACTIONS.contains(actionId) && !TRANSIENT_ACTIONS.contains(actionId)) return;

        ActionContext ac = new ActionContext(actionId, ctx);
        if (pressed) {
            // The set is created lazily on the first press, so a release with no earlier press
            // creates nothing.
            heldActions.computeIfAbsent(playerId, k -> Collections.synchronizedSet(new HashSet<>())).add(ac);
        } else {
            // A release ends the action in both contexts, wherever it was pressed
            Set<ActionContext> held = heldActions.get(playerId);
            if (held != null) {
                held.remove(new ActionContext(actionId, Context.IN_GAME));
                held.remove(new ActionContext(actionId, Context.IN_MENU));
            }
        }
    }

    public static boolean isHeld(UUID playerId, String actionId, Context context) {
        Set<ActionContext> held = heldActions.get(playerId);
        if (held == null) return false;
        // A null context asks whether the action is held in either context.
        if (context == null) {
            return held.contains(new ActionContext(actionId, Context.IN_GAME)) ||
                    held.contains(new ActionContext(actionId, Context.IN_MENU));
        }
        return held.contains(new ActionContext(actionId, context));
    }

    public static void clear(UUID playerId) {
        heldActions.remove(playerId);
    }

    public static void clearTransientActions() {
        // Emptied sets stay in the map; only clear removes a player's entry.
        for (Set<ActionContext> held : heldActions.values()) {
            held.removeIf(ac -> TRANSIENT_ACTIONS.contains(ac.action()));
        }
    }
}
