/*
 * Builds a per-glyph timetable for multi-line story text, then answers timing queries against a
 * tick counter that the caller advances with tick() or sets with seek(). Arrival times are stored
 * per line and per code point, and departure times in one array indexed across all lines and
 * measured from exitStart. A word gets one time slot, and its letters are spread evenly inside
 * that slot.
 */
package org.prisalor.rottenruins.client.story;

import java.util.Arrays;

/**
 * Character clocks for story text. Entry and exit use separate rates; words
 * arrive and depart as units.
 */
public final class StoryPlayback {
    /**
     * Extra ticks of arrival delay inserted between consecutive lines.
     */
    public static final int LINE_GAP = 8;
    // Fallback speeds used when a given speed is invalid
    public static final float DEFAULT_ENTRY_SPEED = 10F;
    public static final float DEFAULT_EXIT_SPEED = 50F / 3F;
    private final float[][] arrivals;
    /**
     * Offsets from exitStart, indexed by code point across all lines in order.
     */
    private final float[] departures;
    private final float exitStart, end;
    private final int fixedDuration;
    private int ticks;
    public StoryPlayback(String[] lines, int holdTicks, float entrySpeed, float exitSpeed) { this(lines, holdTicks, 0, entrySpeed, exitSpeed); }

    private StoryPlayback(String[] lines, int holdTicks, int fixedDuration, float entrySpeed, float exitSpeed) {
        arrivals = new float[lines.length][];
        // Sized by code points, so a surrogate pair takes one slot, matching the codePoints() loop
        // below.
        departures = new float[Arrays.stream(lines).mapToInt(line -> line.codePointCount(0, line.length())).sum()];
        // Converts a speed in units per second into ticks per unit at 20 ticks per second; for
        // example, the default 10 gives 2 ticks.
        float entrySpacing = 20F / validSpeed(entrySpeed, DEFAULT_ENTRY_SPEED);
        float exitSpacing = 20F / validSpeed(exitSpeed, DEFAULT_EXIT_SPEED);
        float arrival = 0F, departure = 0F;
        int global = 0;
        for (int line = 0; line < lines.length; line++) {
            int[] cp = lines[line].codePoints().toArray();
            arrivals[line] = new float[cp.length];
            for (int i = 0; i < cp.length;) {
                if (Character.isWhitespace(cp[i])) {
                    arrivals[line][i++] = arrival;
                    // Whitespace departs together with the glyph before it and does not advance
                    // either clock.
                    departures[global] = global == 0 ? 0F : departures[global - 1];
                    global++;
                    continue;
                }
                int start = i, end = i + 1;
                // Latin letters, digits and combining marks join into a word, and an apostrophe
                // joins only when another word part follows it; any other character forms its own
                // one-glyph unit.
                if (wordPart(cp[i])) {
                    while (end < cp.length && (wordPart(cp[end])
                            || ((cp[end] == '\'' || cp[end] == '’') && end + 1 < cp.length && wordPart(cp[end + 1])))) end++;
                }
                int length = end - start;
                for (int j = 0; j < length; j++) {
                    // Example: a 4-letter word with spacing 2 starting at 0 arrives at 0.5, 1, 1.5
                    // and 2.
                    arrivals[line][start + j] = arrival + entrySpacing * (j + 1F) / length;
                    departures[global++] = departure + exitSpacing * j / length;
                }
                arrival += entrySpacing;
                departure += exitSpacing;
                i = end;
            }
            // Adding the gap only between lines keeps the total arrival time free of a trailing
            // gap.
            if (line + 1 < lines.length) arrival += LINE_GAP;
        }
        // The exit phase lasts until the last departing glyph has finished its flight.
        this.fixedDuration = fixedDuration;
        float tailTicks = StoryGlyphMotion.EXIT_FLIGHT_TICKS;
        for (float scheduledDeparture : departures) tailTicks = Math.max(tailTicks, scheduledDeparture + StoryGlyphMotion.EXIT_FLIGHT_TICKS);
        // Fixed mode places the exit so it finishes at the duration: for example, a duration of
        // 100 with arrival 30 and tail 40 gives exitStart 60 and end 100. Otherwise the text is
        // held for at least 20 ticks.
        exitStart = arrival + (fixedDuration > 0
                ? Math.max(0F, fixedDuration - arrival - tailTicks)
                : Math.max(20, holdTicks));
        end = exitStart + tailTicks;
    }

    /** Playback that finishes after exactly the given number of ticks (at least one). */
    public static StoryPlayback fixed(String[] lines, int duration, float entrySpeed, float exitSpeed) { return new StoryPlayback(lines, 0, Math.max(1, duration), entrySpeed, exitSpeed); }
    private static boolean wordPart(int cp) {
        int type = Character.getType(cp);
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.LATIN || Character.isDigit(cp) || type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK;
    }

    private static float validSpeed(float value, float def) {
        // Finite positive speeds are kept within 0.1 to 100; zero, negative, NaN and infinite
        // values use the default.
        return Float.isFinite(value) && value > 0F ? Math.max(0.1F, Math.min(100F, value)) : def;
    }

    /**
     * Negative values become 0 and very large ones are capped at Integer.MAX_VALUE.
     */
    public void seek(long elapsed) { ticks = (int) Math.max(0, Math.min(Integer.MAX_VALUE, elapsed)); }
    public void tick() { ticks++; }
    /**
     * The early break relies on arrivals within a line never decreasing, which the constructor
     * ensures.
     */
    public int visibleCharacters(int line, float partial) { int n = 0; for (float arrival : arrivals[line]) { if (ticks + partial < arrival) break; n++; } return n; }
    public float characterAge(int line, int character, float partial) { return ticks + partial - arrivals[line][character]; }
    /**
     * Negative until that glyph's departure time is reached.
     */
    public float exitAge(int global, float partial) { return ticks + partial - exitStart - departures[global]; }
    /**
     * In fixed mode this ignores the computed end and finishes exactly at the given duration.
     */
    public boolean finished() { return ticks >= (fixedDuration > 0 ? fixedDuration : end); }
}
