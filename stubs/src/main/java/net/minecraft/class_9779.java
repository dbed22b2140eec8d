/* Stand-in for Minecraft's RenderTickCounter (class_9779): where the frame stands between two ticks. */
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
