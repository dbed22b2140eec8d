/* Stand-in for Minecraft's LootContextParameter (class_169). */
package net.minecraft;

public record class_169<T>(String name) {
}
