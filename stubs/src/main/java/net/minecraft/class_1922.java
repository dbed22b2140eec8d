/* Stand-in for Minecraft's BlockView (class_1922): the world the camera stands in (no blocks here). */
package net.minecraft;

public interface class_1922 {
}
