/*
 * Carries a pair of ints, a slot and a value, as a custom payload on the set_uniform channel. Its
 * hand-written CODEC writes slot and then value with method_53002, and reads them back with two
 * readInt calls in the same order. method_56479 returns ID so the payload maps to its channel.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload Minecraft implémentant CustomPayload via record.
 */
public record SetUniformPacket(int slot, int value) implements class_8710 {
    public static final class_8710.class_9154<SetUniformPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("staticparticle", "set_uniform"));
    public static final class_9139<class_2540, SetUniformPacket> CODEC =
            new class_9139<class_2540, SetUniformPacket>() {
                @Override
                public SetUniformPacket decode(class_2540 buf) {
                    // Reads must follow the encode order, slot first and then value. No range
                    // check is done here, so negative or large slots reach the receiver exactly as
                    // sent.
                    int slot = buf.readInt();
                    int value = buf.readInt();
                    return new SetUniformPacket(slot, value);
                }

                @Override
                public void encode(class_2540 buf, SetUniformPacket packet) {
                    buf.method_53002(packet.slot);
                    buf.method_53002(packet.value);
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
