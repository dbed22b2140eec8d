/* Stand-in for Minecraft's ParticleType (class_2396): how its parameters are read from a command and carried. */
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2396<T extends class_2394> {
    private final MapCodec<T> codec;
    private final class_9139<? super class_9129, T> packetCodec;

    public class_2396(MapCodec<T> codec, class_9139<? super class_9129, T> packetCodec) {
        this.codec = codec;
        this.packetCodec = packetCodec;
    }

    public MapCodec<T> codec() {
        return codec;
    }

    public class_9139<? super class_9129, T> packetCodec() {
        return packetCodec;
    }
}
