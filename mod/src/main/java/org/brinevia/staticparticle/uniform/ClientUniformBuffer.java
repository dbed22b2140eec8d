package org.brinevia.staticparticle.uniform;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

/**
 * 16 int slots in one OpenGL uniform buffer bound at point 3, laid out for
 * {@code layout(std140) uniform SP_Data { ivec4 sp_values[4]; }}: slot i is sp_values[i / 4][i % 4].
 */
@Environment(EnvType.CLIENT)
public final class ClientUniformBuffer {
    public static final ClientUniformBuffer INSTANCE = new ClientUniformBuffer();
    public static final int SLOT_COUNT = 16;
    public static final int BINDING_POINT = 3;

    /**
     * 16 ints are 64 bytes, exactly the four ivec4 of the std140 block, with no padding needed.
     */
    private final int[] values = new int[SLOT_COUNT];
    private int bufferId;
    private boolean dirty = true;

    private ClientUniformBuffer() {}

    public void setValue(int slot, int value) {
        // Out-of-range slots are ignored and leave dirty unchanged.
        if (slot < 0 || slot >= SLOT_COUNT) return;
        values[slot] = value;
        dirty = true;
    }

    // Without a buffer the slots are always dirty: a new one is created and filled.
    public void uploadIfDirty() {
        if (!dirty) return;
        if (bufferId == 0) bufferId = GL15.glGenBuffers();
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, bufferId);
        GL15.glBufferData(GL31.GL_UNIFORM_BUFFER, values, GL15.GL_DYNAMIC_DRAW);
        // Unbound afterwards so later uniform-buffer calls do not write into it; bind() attaches
        // it to point 3 separately.
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, 0);
        dirty = false;
    }

    public void bind() {
        // Before the first upload there is no buffer and nothing is bound.
        if (bufferId != 0) GL30.glBindBufferBase(GL31.GL_UNIFORM_BUFFER, BINDING_POINT, bufferId);
    }

    /**
     * Zeroes every slot; the buffer keeps its id and is refilled at the next upload.
     */
    public void reset() {
        Arrays.fill(values, 0);
        dirty = true;
    }

    public void close() {
        if (bufferId != 0) {
            GL15.glDeleteBuffers(bufferId);
            bufferId = 0;
        }
        // Left dirty so the next upload creates a new buffer and fills it with the kept values.
        dirty = true;
    }
}
