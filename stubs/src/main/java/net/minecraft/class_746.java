/* Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's player, who sees chat. */
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1297 {
    public class_746(UUID uuid, String name, double x, double y, double z) {
        super(uuid, name, x, y, z);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }
}
