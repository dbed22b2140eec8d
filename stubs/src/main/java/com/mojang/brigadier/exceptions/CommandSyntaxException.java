/* Stand-in for Brigadier's CommandSyntaxException: a command that cannot be parsed or run, with its message. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, -1);
    }

    public CommandSyntaxException(String message, int cursor) {
        super(message, null, false, false);
        this.cursor = cursor;
    }

    /** Where in the input the error stands, or -1 when it is not about the input. */
    public int getCursor() {
        return cursor;
    }
}
