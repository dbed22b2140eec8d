/* Stand-in for Minecraft's Screen (class_437): an open menu. */
package net.minecraft;

public class class_437 {
}
