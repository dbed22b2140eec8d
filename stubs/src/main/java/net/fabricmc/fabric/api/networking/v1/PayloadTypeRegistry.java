/*
 * Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, by direction.
 * The host carries every payload as bytes through the codec registered here.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    /**
     * Fabric API's register returns the registered payload type; this one returns nothing.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        }
    }

    /**
     * has, ids and codec are not part of Fabric API's public registry.
     */
    public boolean has(class_8710.class_9154<?> id) {
        return codecs.containsKey(id.id());
    }

    public Set<class_2960> ids() {
        return codecs.keySet();
    }

    /** The codec registered for a payload's type. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<class_9129, T> codec(T payload) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) codecs.get(payload.method_56479().id());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered");
        return codec;
    }
}
