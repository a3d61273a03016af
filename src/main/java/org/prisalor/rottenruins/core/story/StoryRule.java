/*
 * Describes a story rule as a set of conditions on a context of deaths, streaks, cause, dimension
 * and flags, plus a weighted list of story choices. matches checks each numeric bound inclusively,
 * together with the cause, dimension and flag filters. choose draws one story by weight and can
 * skip the previous story it is given. The constructors copy the collections into immutable lists
 * and sets.
 */
package org.prisalor.rottenruins.core.story;

import java.util.List;
import java.util.Set;
import java.util.function.IntUnaryOperator;

public record StoryRule(
        String id,
        String event,
        int priority,
        int delayTicks,
        int cooldownTicks,
        String onceKey,
        String repeatGroup,
        boolean avoidRepeat,
        Conditions conditions,
        List<Choice> choices
) {
    public StoryRule {
        choices = List.copyOf(choices);
    }

    public record Conditions(
            int minDeaths,
            int maxDeaths,
            int minStreak,
            int maxStreak,
            int maxDeathInterval,
            String cause,
            String dimension,
            Set<String> requiredFlags,
            Set<String> forbiddenFlags
    ) {
        public Conditions {
            requiredFlags = Set.copyOf(requiredFlags);
            forbiddenFlags = Set.copyOf(forbiddenFlags);
        }

        /**
         * An empty cause or dimension matches any value; every required flag must be present and
         * no forbidden flag may be.
         */
        public boolean matches(Context context) {
            return context.deaths() >= minDeaths
                    && context.deaths() <= maxDeaths
                    && context.streak() >= minStreak
                    && context.streak() <= maxStreak
                    && context.deathInterval() <= maxDeathInterval
                    && (cause.isEmpty() || cause.equals(context.cause()))
                    && (dimension.isEmpty() || dimension.equals(context.dimension()))
                    && context.flags().containsAll(requiredFlags)
                    && forbiddenFlags.stream().noneMatch(context.flags()::contains);
        }
    }

    public record Context(
            int deaths,
            int streak,
            int deathInterval,
            String cause,
            String dimension,
            Set<String> flags
    ) {
        public Context {
            flags = Set.copyOf(flags);
        }
    }

    public record Choice(String story, int weight) {
    }

    public String choose(String previous, IntUnaryOperator random) {
        // Exclusion applies only when some other story with positive weight remains, so a rule
        // whose only usable choice is the previous story can still return it.
        boolean exclude = avoidRepeat && choices.stream().anyMatch(c -> c.weight() > 0 && !c.story().equals(previous));
        int total = 0;
        for (Choice choice : choices) {
            if (exclude && choice.story().equals(previous)) {
                continue;
            }
            total += choice.weight();
        }
        if (total == 0) {
            return null;
        }
        // random is expected to return 0 to total minus 1, and weights are subtracted until the
        // roll goes negative. With A weighted 3 and B weighted 1, rolls 0 to 2 pick A and 3 picks
        // B; if previous is A and exclusion applies, total is 1 and roll 0 picks B.
        int roll = random.applyAsInt(total);
        for (Choice choice : choices) {
            if (exclude && choice.story().equals(previous)) {
                continue;
            }
            roll -= choice.weight();
            if (roll < 0) {
                return choice.story();
            }
        }
        // Reached only if random returns a value outside that range.
        throw new IllegalStateException("Invalid weighted story selection");
    }
}
