/*
 * Part of the stand-in host: reads back from OpenGL which uniform block binding each program's
 * SP_Data has, and what the buffer bound at binding point 3 holds.
 */
package host.game;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

public final class UniformProbe {
    private static final int BINDING_POINT = 3;

    private UniformProbe() {
    }

    public static void print(List<Program> programs) {
        for (Program program : programs) {
            int block = GL31.glGetUniformBlockIndex(program.hostGlRef(), "SP_Data");
            System.out.println("[uniform] program " + program.hostName() + (block == GL31.GL_INVALID_INDEX
                    ? " has no SP_Data block"
                    : " SP_Data binding=" + GL31.glGetActiveUniformBlocki(program.hostGlRef(), block,
                    GL31.GL_UNIFORM_BLOCK_BINDING)));
        }
        int buffer = GL30.glGetIntegeri(GL31.GL_UNIFORM_BUFFER_BINDING, BINDING_POINT);
        if (buffer == 0 || !GL15.glIsBuffer(buffer)) {
            System.out.println("[uniform] binding " + BINDING_POINT + ": no buffer");
            return;
        }
        int previous = GL15.glGetInteger(GL31.GL_UNIFORM_BUFFER_BINDING);
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, buffer);
        int[] values = new int[GL15.glGetBufferParameteri(GL31.GL_UNIFORM_BUFFER, GL15.GL_BUFFER_SIZE) / Integer.BYTES];
        GL15.glGetBufferSubData(GL31.GL_UNIFORM_BUFFER, 0, values);
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, previous);
        System.out.println("[uniform] binding " + BINDING_POINT + ": buffer " + buffer + " " + Arrays.toString(values));
    }
}
