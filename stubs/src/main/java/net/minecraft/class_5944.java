/* Stand-in for Minecraft's ShaderProgram (class_5944): a core shader program compiled and linked from GLSL. */
package net.minecraft;

import host.game.Program;
import org.lwjgl.opengl.GL20;

public class class_5944 implements Program {
    private int field_29493;
    private final String name;

    public class_5944(String name, String vertexSource, String fragmentSource) {
        this.name = name;
        this.field_29493 = Program.link(vertexSource, fragmentSource);
    }

    /**
     * Only calls glUseProgram; Minecraft's also uploads uniforms.
     */
    public void method_34586() {
        GL20.glUseProgram(field_29493);
    }

    @Override
    public void hostUse() {
        method_34586();
    }

    @Override
    public int hostGlRef() {
        return field_29493;
    }

    @Override
    public String hostName() {
        return name;
    }
}
