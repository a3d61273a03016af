/*
 * Unit checks for story rules: how rule conditions match a death context, how a weighted choice is
 * drawn, and how StoryMemory records commits. The choice takes a caller-supplied roller that
 * receives the total weight on offer and must return a roll in the range 0 up to, but not
 * including, that total.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.core.story.StoryMemory;
import org.prisalor.rottenruins.core.story.StoryRule;

class StoryRulesTest {
    private static StoryRule rule(boolean avoidRepeat, StoryRule.Choice... choices) {
        // These conditions pass for every context: zero lower bounds, maximum upper bounds and no
        // required or forbidden flags.
        StoryRule.Conditions any = new StoryRule.Conditions(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE,
                Integer.MAX_VALUE, "", "", Set.of(), Set.of());
        return new StoryRule("r", "respawn", 0, 0, 0, "", "g", avoidRepeat, any, List.of(choices));
    }

    @Test
    void conditionsAreInclusiveAndCheckFlags() {
        StoryRule.Conditions fall = new StoryRule.Conditions(1, 3, 0, 5, 100, "fall", "",
                Set.of("seen"), Set.of("banned"));
        // Values equal to the upper bounds (3, 5 and 100) still match. Each later context breaks
        // exactly one rule: 4 is over the first bound, 101 is over the third, the cause differs,
        // the required flag is missing, or a forbidden flag is present.
        assertTrue(fall.matches(new StoryRule.Context(3, 5, 100, "fall", "minecraft:overworld", Set.of("seen"))));
        assertFalse(fall.matches(new StoryRule.Context(4, 0, 0, "fall", "x", Set.of("seen"))));
        assertFalse(fall.matches(new StoryRule.Context(1, 0, 101, "fall", "x", Set.of("seen"))));
        assertFalse(fall.matches(new StoryRule.Context(1, 0, 0, "drown", "x", Set.of("seen"))));
        assertFalse(fall.matches(new StoryRule.Context(1, 0, 0, "fall", "x", Set.of())));
        assertFalse(fall.matches(new StoryRule.Context(1, 0, 0, "fall", "x", Set.of("seen", "banned"))));
    }

    @Test
    void choiceAvoidsThePreviousStoryUnlessItIsTheOnlyOne() {
        StoryRule rule = rule(true, new StoryRule.Choice("a", 3), new StoryRule.Choice("b", 1));
        // With avoidRepeat set and a as the previous story, only b's weight of 1 is offered to the
        // roller, so a roll of 0 picks b.
        assertEquals("b", rule.choose("a", total -> {
            assertEquals(1, total);
            return 0;
        }));
        // With no previous story the total is 4. Rolls 0 to 2 land in a's weight of 3, and a roll
        // of 3 lands in b.
        assertEquals("a", rule.choose("", total -> 2));
        assertEquals("b", rule.choose("", total -> 3));
        StoryRule single = rule(true, new StoryRule.Choice("a", 2), new StoryRule.Choice("z", 0));
        // When the only other choice has weight 0, the previous story is allowed again.
        assertEquals("a", single.choose("a", total -> 1));
        // With no positive weight, no story is chosen. A roll equal to the total is rejected with
        // an exception.
        assertNull(rule(false, new StoryRule.Choice("a", 0)).choose("", total -> 0));
        assertThrows(IllegalStateException.class, () -> rule.choose("", total -> total));
    }

    @Test
    void memoryRecordsCommitsAndCopiesItsInput() {
        Map<String, Boolean> flags = new java.util.HashMap<>();
        // The constructor copies the flag map, so the later put is not seen.
        StoryMemory memory = new StoryMemory(flags, Map.of(), Map.of(), Map.of(), Set.of());
        flags.put("outside", true);
        assertTrue(memory.flags().isEmpty());
        assertEquals("", memory.previous("g"));
        assertNull(memory.lastPlayed("r"));
        memory.commit("r", "g", "rotten_ruins:opening", "rotten_ruins:opening_story_seen", 120L);
        // An empty once key records nothing, so only the first commit's key shows up in
        // recordedOnceKeys.
        memory.commit("r2", "g2", "s", "", 5L);
        assertEquals("rotten_ruins:opening", memory.previous("g"));
        assertEquals(120L, memory.lastPlayed("r"));
        assertTrue(memory.consumed("rotten_ruins:opening_story_seen"));
        assertEquals(Set.of("rotten_ruins:opening_story_seen"), memory.recordedOnceKeys());
        assertThrows(UnsupportedOperationException.class, () -> memory.once().put("x", true));
    }
}
