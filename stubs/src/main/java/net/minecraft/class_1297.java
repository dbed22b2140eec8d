/* Stand-in for Minecraft's Entity (class_1297): an identity, a position and a facing. */
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final String name;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;

    public class_1297(UUID uuid, String name, double x, double y, double z) {
        this.uuid = uuid;
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public float getEyeHeight() {
        // Always 1.62 here; Minecraft derives it from entity type and pose.
        return 1.62F;
    }
}
