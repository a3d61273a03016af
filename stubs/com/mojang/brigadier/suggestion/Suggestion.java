// Stand-in for Brigadier's Suggestion: one completion text for the input from a start position.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    /**
     * Bare text, unlike Brigadier's fuller toString.
     */
    @Override
    public String toString() { return text; }
}
