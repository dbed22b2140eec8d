/* Stand-in for Minecraft's MatrixStack (class_4587). */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    public void method_22903() {
        stack.push(new Matrix4f(stack.getFirst()));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        stack.getFirst().translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        stack.getFirst().scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.getFirst().rotate(rotation);
    }

    public Matrix4f peek() {
        return stack.getFirst();
    }
}
