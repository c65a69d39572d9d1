// Stand-in for Minecraft's SharedSuggestionProvider: only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /** Offers each value that starts with the typed word. */
    static Suggestions suggest(Iterable<String> values, SuggestionsBuilder builder) {
        for (String value : values) {
            if (value.startsWith(builder.getRemaining())) {
                builder.suggest(value);
            }
        }
        return builder.build();
    }
}
