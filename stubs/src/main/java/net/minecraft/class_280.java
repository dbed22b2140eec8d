/* Stand-in for Minecraft's JsonEffectShaderProgram (class_280): a post-effect program compiled and linked from GLSL. */
package net.minecraft;

import host.game.Program;
import org.lwjgl.opengl.GL20;

public class class_280 implements Program {
    private int field_1521;
    private final String name;

    public class_280(String name, String vertexSource, String fragmentSource) {
        this.name = name;
        this.field_1521 = Program.link(vertexSource, fragmentSource);
    }

    public void method_1277() {
        GL20.glUseProgram(field_1521);
    }

    @Override
    public void hostUse() {
        method_1277();
    }

    @Override
    public int hostGlRef() {
        return field_1521;
    }

    @Override
    public String hostName() {
        return name;
    }
}
