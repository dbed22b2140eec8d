/* Stand-in for Minecraft's KeyBinding (class_304): a key or a mouse button bound to an action. */
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final boolean mouse;
    private final int code;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, false, code);
    }

    private class_304(String translationKey, boolean mouse, int code) {
        this.translationKey = translationKey;
        this.mouse = mouse;
        this.code = code;
    }

    /** A binding to a mouse button. */
    public static class_304 mouse(String translationKey, int button, String category) {
        return new class_304(translationKey, true, button);
    }

    public boolean method_1417(int keyCode, int scanCode) {
        return !mouse && code == keyCode;
    }

    public boolean method_1433(int button) {
        return mouse && code == button;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
