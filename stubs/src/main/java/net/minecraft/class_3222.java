/* Stand-in for Minecraft's ServerPlayerEntity (class_3222). */
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1297 {
    public class_3244 field_13987;

    public class_3222(UUID uuid, String name, double x, double y, double z) {
        super(uuid, name, x, y, z);
    }
}
