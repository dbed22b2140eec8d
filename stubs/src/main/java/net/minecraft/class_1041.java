/*
 * Stand-in for Minecraft's Window (class_1041): a hidden GLFW window with a real OpenGL 3.3 context,
 * 1708×960 pixels at GUI scale 2.
 */
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

public class class_1041 {
    private static final double GUI_SCALE = 2.0;

    private final long handle;
    private final int framebufferWidth;
    private final int framebufferHeight;

    public class_1041(int width, int height) {
        GLFWErrorCallback.createPrint(System.err).set();
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: there is no display. Run the host under xvfb-run -a.");
        }
        GLFW.glfwDefaultWindowHints();
        // The window is kept hidden, unlike the game's own window, so it shows nothing on screen.
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        handle = GLFW.glfwCreateWindow(width, height, "staticparticle host", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not open an OpenGL 3.3 window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        int[] w = new int[1];
        int[] h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        framebufferWidth = w[0];
        framebufferHeight = h[0];
    }

    public long getHandle() {
        return handle;
    }

    public int method_4480() {
        return framebufferWidth;
    }

    public int method_4507() {
        return framebufferHeight;
    }

    /**
     * Always 2 here; Minecraft computes the scale factor from the GUI scale option and the
     * framebuffer size.
     */
    public double method_4495() {
        return GUI_SCALE;
    }

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / GUI_SCALE);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / GUI_SCALE);
    }
}
