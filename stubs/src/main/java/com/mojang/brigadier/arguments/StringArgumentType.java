// Stand-in for brigadier's StringArgumentType (not served here): a quoted or unquoted word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) throws CommandSyntaxException {
        if (token.startsWith("\"")) {
            if (token.length() < 2 || !token.endsWith("\"")) throw new CommandSyntaxException("Unclosed quoted string: " + token);
            return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        // The whole token fails here, whereas brigadier stops the word at the first such
        // character.
        if (!token.matches("[0-9A-Za-z_\\-.+]+")) throw new CommandSyntaxException("Invalid unquoted string: " + token);
        return token;
    }
}
