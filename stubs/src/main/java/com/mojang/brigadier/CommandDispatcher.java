// Stand-in for Brigadier's CommandDispatcher (not the real library): registers command trees and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builders.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier keeps a leading slash as part of the input; this stub drops one first.
        String text = input.startsWith("/") ? input.substring(1) : input;
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(root, new StringReader(text), source, arguments, true);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + text);
        return command.run(new CommandContext<>(source, text, arguments));
    }

    /**
     * Brigadier parses each relevant child and keeps the best result; this stub takes the first
     * child, in insertion order, that reaches a command.
     */
    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, boolean first) {
        if (!reader.canRead()) return node.getCommand();
        if (!first) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> attempt = new HashMap<>(arguments);
            try {
                child.parse(reader, attempt);
                Command<S> found = find(child, reader, source, attempt, false);
                if (found != null) {
                    arguments.putAll(attempt);
                    return found;
                }
            } catch (CommandSyntaxException ignored) {
            }
            reader.setCursor(start);
        }
        return null;
    }
}
