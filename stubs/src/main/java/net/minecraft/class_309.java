/* Stand-in for Minecraft's Keyboard (class_309): the window's key callback. */
package net.minecraft;

public class class_309 {
    private class_310 field_1678;

    public class_309(class_310 client) {
        this.field_1678 = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        // The game would press its key bindings and hand the key to the open screen; nothing here reads them.
    }
}
