/* Stand-in for Minecraft's RegistryByteBuf (class_9129): the play-phase byte buffer. */
package net.minecraft;

public class class_9129 extends class_2540 {
    /**
     * Takes no registry manager, unlike Minecraft's, which requires one.
     */
    public class_9129() {
    }

    public class_9129(byte[] bytes) {
        super(bytes);
    }
}
