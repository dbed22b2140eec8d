/* Stand-in for Minecraft's Registries (class_7923): the registries the mod adds to. */
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>();
    public static final class_2378<class_5342> field_41135 = new class_2378<>();

    private class_7923() {
    }
}
