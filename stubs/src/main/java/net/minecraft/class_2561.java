/* Stand-in for Minecraft's Text (class_2561): literal content with a style and sibling texts. */
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    class_2583 method_10866();

    class_5250 method_27662();

    class_5250 method_27661();

    List<class_2561> method_10855();

    /** The plain text, content then siblings. */
    String getString();
}
