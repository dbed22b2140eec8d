/* Stand-in for Brigadier's CommandDispatcher: the command tree, parsing a typed command and running it. */
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * This takes the first branch, in child order, whose descent ends on a command exactly at the
     * end of the input, and returns that command's own result. Brigadier instead parses every
     * usable child, sorts the parses and also follows redirects and forks.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Parsed<S> parsed = descend(root, new StringReader(input), new LinkedHashMap<>(), source, failure);
        if (parsed == null) throw failure.error;
        return parsed.node.getCommand().run(new CommandContext<>(source, parsed.arguments));
    }

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    /** The furthest error met on any branch; the input ending before a command is one too. */
    private static final class Failure {
        CommandSyntaxException error;

        void offer(CommandSyntaxException e) {
            if (error == null || e.getCursor() > error.getCursor()) error = e;
        }
    }

    private Parsed<S> descend(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source,
                              Failure failure) {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return new Parsed<>(node, arguments);
            failure.offer(reader.error("Unknown or incomplete command, see below for error"));
            return null;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            StringReader copy = new StringReader(reader);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(copy, childArguments);
                if (copy.canRead()) {
                    if (copy.peek() != ' ') {
                        throw copy.error("Expected whitespace to end one argument, but found trailing data");
                    }
                    copy.skip();
                }
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode)) failure.offer(e);
                continue;
            }
            Parsed<S> parsed = descend(child, copy, childArguments, source, failure);
            if (parsed != null) return parsed;
        }
        failure.offer(reader.error(node == root ? "Unknown or incomplete command, see below for error"
                : "Incorrect argument for command"));
        return null;
    }
}
