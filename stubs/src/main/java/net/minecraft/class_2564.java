/* Stand-in for Minecraft's Texts (class_2564): resolving a text for a player (nothing to resolve here). */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2564 {
    private class_2564() {
    }

    public static class_5250 method_10881(class_2168 source, class_2561 text, class_1297 sender, int depth)
            throws CommandSyntaxException {
        return text.method_27661();
    }
}
