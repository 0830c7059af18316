// Stand-in for brigadier's CommandDispatcher (not served here): walks a typed line through the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    /**
     * Splits the line into whole runs without spaces, or double-quoted strings, before any
     * argument type sees them. A type must therefore accept or reject a full token, unlike
     * brigadier, which reads each argument only as far as its type allows.
     */
    private static final Pattern TOKEN = Pattern.compile("\"(\\\\.|[^\"\\\\])*\"|\\S+");
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        Matcher tokens = TOKEN.matcher(input);
        while (tokens.find()) {
            String token = tokens.group();
            ArgumentBuilder<S, ?> next = null;
            Object value = null;
            CommandSyntaxException error = null;
            // A literal that matches wins over an argument at the same level.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    if (literal.getLiteral().equals(token)) {
                        next = child;
                        value = null;
                        break;
                    }
                } else if (next == null) {
                    try {
                        value = ((RequiredArgumentBuilder<S, ?>) child).getType().parse(token);
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            if (value != null) arguments.put(((RequiredArgumentBuilder<S, ?>) next).getName(), value);
            node = next;
            children = next.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
