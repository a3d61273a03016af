// Stand-in for Minecraft's SharedSuggestionProvider: the suggestion helpers commands use.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** suggest: the strings that start with what was typed */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        // Only a match at the very start counts here, while Minecraft also accepts a match that
        // starts right after any underscore, both here and for ids.
        strings.filter(s -> s.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }

    /** suggestResource: the ids whose full form or path starts with what was typed */
    static CompletableFuture<Suggestions> m_82926_(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (ResourceLocation id : ids) {
            if (id.toString().startsWith(typed) || id.m_135827_().equals("minecraft") && id.m_135815_().startsWith(typed)) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }
}
