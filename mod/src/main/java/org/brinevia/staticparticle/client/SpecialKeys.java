package org.brinevia.staticparticle.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

/**
 * The five special keys the server can test (special_key predicate), on numpad 1-5 by default.
 */
@Environment(EnvType.CLIENT)
public final class SpecialKeys {
    public static final int COUNT = 5;
    private static final class_304[] KEYS = new class_304[COUNT];

    private SpecialKeys() {}

    public static void register() {
        for (int i = 0; i < COUNT; i++) {
            // Key i gets translation key special_(i+1) and defaults to numpad key i+1.
            KEYS[i] = KeyBindingHelper.registerKeyBinding(new class_304(
                    "key.staticparticle.special_" + (i + 1), GLFW.GLFW_KEY_KP_1 + i, "key.categories.staticparticle"));
        }
    }

    public static class_304 get(int index) {
        // index must be 0 to COUNT-1, and register must already have run.
        return KEYS[index];
    }
}
