package org.brinevia.staticparticle.uniform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

/** The buffer's own rules, on a GL context of the test's: upload only when dirty, reset, delete and re-create. */
class ClientUniformBufferTest {

    @BeforeAll
    static void glContext() {
        // GLFW on X11 needs a display. The hidden 16×16 window exists only to give a GL 3.3 core
        // context.
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        assertTrue(GLFW.glfwInit(), "no display: run under xvfb-run -a");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(16, 16, "test", 0L, 0L));
        GL.createCapabilities();
    }

    private static int boundBuffer() {
        // This indexed query gives the buffer bound at the binding point, not the generic uniform
        // buffer binding.
        return GL30.glGetIntegeri(GL31.GL_UNIFORM_BUFFER_BINDING, ClientUniformBuffer.BINDING_POINT);
    }

    private static int[] contents(int buffer) {
        int[] values = new int[ClientUniformBuffer.SLOT_COUNT];
        // This leaves the buffer on the generic binding, and the direct write below goes through
        // that binding.
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, buffer);
        GL15.glGetBufferSubData(GL31.GL_UNIFORM_BUFFER, 0, values);
        return values;
    }

    private static int[] slots(int... pairs) {
        int[] values = new int[ClientUniformBuffer.SLOT_COUNT];
        for (int i = 0; i < pairs.length; i += 2) values[pairs[i]] = pairs[i + 1];
        return values;
    }

    @Test
    void uploadsWhenDirtyOnlyAndComesBackEmptyAfterCloseAndReset() {
        ClientUniformBuffer uniforms = ClientUniformBuffer.INSTANCE;
        uniforms.setValue(2, 7);
        // Slot 16 is past the end, so it is dropped without an error, as the contents show.
        uniforms.setValue(16, 9);
        uniforms.uploadIfDirty();
        uniforms.bind();
        int buffer = boundBuffer();
        assertArrayEquals(slots(2, 7), contents(buffer));

        // Written behind its back: a clean buffer is not uploaded again, a changed slot uploads all of them.
        GL15.glBufferSubData(GL31.GL_UNIFORM_BUFFER, 0, new int[]{1});
        uniforms.uploadIfDirty();
        // Nothing changed, so there is no upload and the stray 1 in slot 0 survives.
        assertArrayEquals(slots(0, 1, 2, 7), contents(buffer));
        uniforms.setValue(3, 4);
        uniforms.uploadIfDirty();
        assertArrayEquals(slots(2, 7, 3, 4), contents(buffer));

        // close deletes the GL buffer. After reset, the next upload makes a new buffer that holds
        // only zeros.
        uniforms.close();
        assertFalse(GL15.glIsBuffer(buffer));
        uniforms.reset();
        uniforms.uploadIfDirty();
        uniforms.bind();
        assertTrue(GL15.glIsBuffer(boundBuffer()));
        assertArrayEquals(slots(), contents(boundBuffer()));
    }
}
