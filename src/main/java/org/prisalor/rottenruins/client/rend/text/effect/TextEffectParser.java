package org.prisalor.rottenruins.client.rend.text.effect;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Parses an effect-marked string into an {@link EffectPlan}.
 *
 * <p>Recognised sequences:
 * <ul>
 *   <li>{@code §[rrs:<effect>:<params>]} — open an effect (pushed on a stack);</li>
 *   <li>{@code §[rrs:reset]} — close every open effect;</li>
 *   <li>{@code §[/]} or {@code §[/<name>]} — close the latest / named effect;</li>
 *   <li>{@code §r} — closes every open effect; the code itself stays in the text.</li>
 * </ul>
 * An {@code §[rrs:…]} marker with an empty or unknown effect name is counted as
 * invalid and removed. Other {@code §[…]} sequences and vanilla colour codes
 * stay in the text parts.
 *
 * <p>Named close ({@code §[/shake]}) closes the <em>nearest matching</em> open
 * effect (by kind name) together with everything opened after it.
 * End-of-string force-closes all remaining effects.
 *
 * <p>Marker sequences are left out of the text parts.
 */
public final class TextEffectParser {

    private TextEffectParser() {}

    /**
     * Cheap pre-check: does {@code text} contain an {@code §[rrs:…]} or
     * {@code §[/…]} marker at or after {@code start}?
     */
    public static boolean hasMarkers(String text, int start) {
        if (text == null) {
            return false;
        }
        int i = Math.max(0, start);
        while (true) {
            int at = text.indexOf("\u00A7[", i);
            if (at < 0) {
                return false;
            }
            // cb is an index at or past at + 2, so any value above 0 means a ']' was found.
            int cb = findMarkerEnd(text, at + 2);
            if (cb > 0) {
                String body = text.substring(at + 2, cb);
                // Unlike TextEffectDetector, close markers count too, so a string holding only
                // §[/] is reported.
                if (body.startsWith("rrs:") || body.equals("/") || body.startsWith("/")) {
                    return true;
                }
            }
            // Stepping past each §[ that is not a marker keeps the scan moving forward.
            i = at + 2;
        }
    }

    /**
     * Parse {@code text} from {@code start}. Pure function of its arguments.
     */
    public static EffectPlan parse(String text, int start) {
        // text must be non-null. start is clamped into [0, len], so a start past the end yields a
        // plan with no parts and no glyphs.
        int len = text.length();
        int from = Math.max(0, Math.min(start, len));
        List<EffectPlan.Part> parts = new ArrayList<>();
        List<EffectSpan> spans = new ArrayList<>();
        Deque<EffectSpan> open = new ArrayDeque<>();
        int visible = 0;
        boolean rtl = false;
        int invalid = 0;

        int partStart = from;
        int partOrdinal = 0;
        int i = from;
        while (i < len) {
            char ch = text.charAt(i);
            if (ch != '\u00A7') {
                // Counting code points keeps a surrogate pair as one visible ordinal, matching the
                // astral-code-point rule in EffectPlan.
                int cp = text.codePointAt(i);
                if (!rtl && isRtl(cp)) {
                    rtl = true;
                }
                visible++;
                i += Character.charCount(cp);
                continue;
            }
            if (i + 1 >= len) {
                // The lone '§' is not counted as visible. It stays in the final text part flushed
                // after the loop.
                break; // trailing lone '§' → literal (ends the loop)
            }
            char next = text.charAt(i + 1);
            if (next == '[') {
                int cb = findMarkerEnd(text, i + 2);
                if (cb > 0) {
                    String body = text.substring(i + 2, cb);
                    // visible is the ordinal of the next glyph, so a span opens on the first glyph
                    // after its marker.
                    int inv = handleMarker(body, visible, spans, open);
                    if (inv >= 0) {
                        invalid += inv;
                        // Flush the text before the marker so its characters belong to no part.
                        // The next part restarts right after ']' at the current ordinal.
                        if (i > partStart) {
                            parts.add(EffectPlan.Part.text(partStart, i, partOrdinal));
                        }
                        int markerEnd = cb + 1;
                        i = markerEnd;
                        partStart = i;
                        partOrdinal = visible;
                        continue;
                    }
                }
                // unterminated / non-marker: keep '§[' literal, keep scanning
                i += 2;
                continue;
            }
            if (next == 'r' || next == 'R') {
                // Effects end before the glyph that follows §r.
                closeAll(spans, open, visible);
                // §r closes every open effect; the code stays in the text part.
                i += 2;
                continue;
            }
            // any other section code: literal, advance past the pair
            i += 2;
        }
        // Flush trailing text, including any lone '§' left by the break above.
        if (len > partStart) {
            parts.add(EffectPlan.Part.text(partStart, len, partOrdinal));
        }
        // Force-close so every span has its end set before EffectPlan builds its lookup maps.
        closeAll(spans, open, visible);
        return new EffectPlan(parts, spans, visible, rtl, invalid);
    }

    /**
     * Handle body between {@code §[} and {@code ]}. Returns 0 if it was a valid
     * marker handled here, 1 if it is an invalid {@code rrs:} marker (still
     * removed from the text), or -1 if it is not a marker and stays as text.
     */
    private static int handleMarker(String body, int visible,
                                    List<EffectSpan> spans, Deque<EffectSpan> open) {
        // Trimming lets " / " and " rrs:wave" be read as markers.
        String b = body.trim();
        if (b.equals("/")) {
            popOne(spans, open, visible);
            return 0;
        }
        if (b.startsWith("/")) {
            String name = b.substring(1).trim().toLowerCase(Locale.ROOT);
            // A close name with no matching open effect is still consumed as a valid marker and
            // removed from the text.
            closeByName(spans, open, visible, name);
            return 0;
        }
        if (!b.startsWith("rrs:")) {
            return -1; // not an rrs marker → left as text
        }
        String payload = b.substring("rrs:".length());
        if (payload.isEmpty()) {
            return 1;
        }
        // Limit -1 keeps trailing empty segments; EffectSpec drops blank tokens anyway.
        String[] segs = payload.split(":", -1);
        // Effect names are case-insensitive, so "WAVE" and "wave" both match.
        String name = segs[0].trim().toLowerCase(Locale.ROOT);
        if (name.equals("reset")) {
            closeAll(spans, open, visible);
            return 0;
        }
        List<String> raw = new ArrayList<>(segs.length - 1);
        for (int i = 1; i < segs.length; i++) {
            raw.add(segs[i]);
        }
        EffectSpec spec = EffectSpec.parse(name, raw);
        if (spec == null) {
            return 1; // unknown effect name → counted as invalid
        }
        EffectSpan span = new EffectSpan(spec, visible);
        spans.add(span);
        // push and poll both work on the head, so open behaves as a stack whose head is the most
        // recently opened effect.
        open.push(span);
        return 0;
    }

    private static void popOne(List<EffectSpan> spans, Deque<EffectSpan> open, int visible) {
        // A close with nothing open does nothing.
        EffectSpan s = open.poll();
        if (s != null) {
            s.visibleEnd = visible;
        }
    }

    private static void closeByName(List<EffectSpan> spans, Deque<EffectSpan> open,
                                    int visible, String name) {
        if (open.isEmpty()) {
            return;
        }
        // find the nearest matching open effect by kind name; close it and everything above it.
        Iterator<EffectSpan> it = open.iterator();
        // The iterator runs from the head, so the first match is the nearest open effect of that
        // kind. For example, with grad, shake and wave open, §[/shake] closes wave and shake and
        // leaves grad open.
        while (it.hasNext()) {
            EffectSpan s = it.next();
            if (s.spec.kind.name().toLowerCase(Locale.ROOT).equals(name)) {
                EffectSpan head;
                do {
                    head = open.poll();
                    if (head == null) {
                        return;
                    }
                    head.visibleEnd = visible;
                } while (head != s);
                return;
            }
        }
        // no match → ignore
    }

    private static void closeAll(List<EffectSpan> spans, Deque<EffectSpan> open, int visible) {
        while (!open.isEmpty()) {
            EffectSpan s = open.poll();
            if (s != null) {
                // Every span closed here shares the same end ordinal.
                s.visibleEnd = visible;
            }
        }
    }

    /**
     * From {@code start} (just past {@code §[}), find the index of {@code ']'}.
     * Returns {@code -1} if a line break or section sign comes first, or no
     * {@code ']'} is found within 256 characters.
     */
    private static int findMarkerEnd(String text, int start) {
        // A body may be at most 256 characters; a ']' beyond that is not looked for.
        int limit = Math.min(text.length(), start + 256); // cap to keep flow bounded
        for (int j = start; j < limit; j++) {
            char c = text.charAt(j);
            if (c == ']') {
                return j;
            }
            if (c == '\n' || c == '\u00A7') {
                // a nested section code or newline inside a marker → not a clean marker
                return -1;
            }
        }
        return -1;
    }

    private static boolean isRtl(int codePoint) {
        byte d = Character.getDirectionality(codePoint);
        // Only strong R and AL characters count; digits, neutrals and weak classes never set
        // hasRtl.
        return d == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }
}
