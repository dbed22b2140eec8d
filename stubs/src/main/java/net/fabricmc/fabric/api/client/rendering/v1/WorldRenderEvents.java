/* Stand-in for Fabric API's WorldRenderEvents. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    /**
     * Fabric API's other world render events are not defined here.
     */
    public static final Event<BeforeEntities> BEFORE_ENTITIES = Event.of(listeners -> context -> {
        for (BeforeEntities listener : listeners) listener.beforeEntities(context);
    });

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface BeforeEntities {
        void beforeEntities(WorldRenderContext context);
    }
}
