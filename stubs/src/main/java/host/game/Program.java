/* Part of the stand-in host: a GL shader program the session created, core (class_5944) or post (class_280). */
package host.game;

import org.lwjgl.opengl.GL20;

public interface Program {
    void hostUse();

    int hostGlRef();

    String hostName();

    /** Compiles and links a vertex and a fragment shader; refuses, with GL's log, sources that do not build. */
    static int link(String vertexSource, String fragmentSource) {
        int program = GL20.glCreateProgram();
        int vertex = compile(GL20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GL20.GL_FRAGMENT_SHADER, fragmentSource);
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        GL20.glLinkProgram(program);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
            String log = GL20.glGetProgramInfoLog(program);
            GL20.glDeleteProgram(program);
            throw new IllegalArgumentException("shader program does not link: " + log.strip());
        }
        return program;
    }

    private static int compile(int kind, String source) {
        int shader = GL20.glCreateShader(kind);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IllegalArgumentException("shader does not compile: " + log.strip());
        }
        return shader;
    }
}
