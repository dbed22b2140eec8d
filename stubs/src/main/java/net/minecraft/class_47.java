/* Stand-in for Minecraft's LootContext (class_47): the parameters a condition is tested with. */
package net.minecraft;

import java.util.Map;

public class class_47 {
    private final Map<class_169<?>, Object> parameters;

    public class_47(Map<class_169<?>, Object> parameters) {
        this.parameters = parameters;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_296(class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }
}
