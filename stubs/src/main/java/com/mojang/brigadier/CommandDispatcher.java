// Stand-in for Brigadier's CommandDispatcher: only what this mod and the console host call.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    private static final Pattern WORD = Pattern.compile("\"[^\"]*\"|\\S+");

    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    public ArgumentBuilder<S> register(ArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    /** Walks the command tree word by word and runs the command of the node where the input ends. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(words(input), arguments);
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** The completions that the chat box offers for the last, partly typed word of the input. */
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        List<String> words = words(input);
        String partial = input.isEmpty() || input.endsWith(" ") ? "" : words.remove(words.size() - 1);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(words, arguments);
        List<String> completions = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null && child.name.startsWith(partial)) {
                completions.add(child.name);
            } else if (child.suggestions != null) {
                completions.addAll(child.suggestions.getSuggestions(
                    new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).list());
            }
        }
        return completions;
    }

    private ArgumentBuilder<S> walk(List<String> words, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        for (String word : words) {
            node = child(node, word, arguments);
        }
        return node;
    }

    /** The first child that takes the word: a literal of that name, or an argument that parses it. */
    private ArgumentBuilder<S> child(ArgumentBuilder<S> node, String word, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null) {
                if (child.name.equals(word)) {
                    return child;
                }
            } else {
                try {
                    arguments.put(child.name, child.type.parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        throw error;
    }

    /** Splits the input into words; a "quoted string" is one word. */
    private static List<String> words(String input) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(input);
        while (matcher.find()) {
            words.add(matcher.group());
        }
        return words;
    }
}
