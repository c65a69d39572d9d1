// Stand-in for Brigadier's StringArgumentType: only what this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** One word of letters, digits and _-.+, or a "quoted string". */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.length() > 1 && word.startsWith("\"") && word.endsWith("\"")) {
            return word.substring(1, word.length() - 1);
        }
        if (!word.matches("[A-Za-z0-9_.+-]+")) {
            throw new CommandSyntaxException("Invalid string: " + word);
        }
        return word;
    }
}
