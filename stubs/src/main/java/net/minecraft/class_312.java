/* Stand-in for Minecraft's Mouse (class_312): the window's button and scroll callbacks. */
package net.minecraft;

public class class_312 {
    private class_310 field_1779;

    public class_312(class_310 client) {
        this.field_1779 = client;
    }

    public void method_1601(long window, int button, int action, int mods) {
        // The game would press its key bindings and hand the click to the open screen; nothing here reads them.
    }

    public void method_1598(long window, double horizontal, double vertical) {
        // The game would turn the hotbar; the host has no hotbar.
    }
}
