package org.prisalor.rottenruins.client.rend.text.effect;

import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Cheap "does this text contain an {@code §[rrs:} marker?" probes.
 */
@OnlyIn(Dist.CLIENT)
public final class TextEffectDetector {

    private TextEffectDetector() {}

    /** The prefix every effect-opening marker shares. */
    private static final String PREFIX = "§[rrs:";

    /**
     * Probe a plain string starting at {@code from}.
     *
     * @param text the raw string (may contain section colour codes)
     * @param from character offset to start scanning at
     * @return {@code true} if {@code text} contains an {@code §[rrs:} effect marker
     */
    public static boolean hasMarkers(String text, int from) {
        // Only opening markers are probed, so a string holding just a close such as §[/] reports
        // false. A negative from scans from the start.
        return text != null && text.indexOf(PREFIX, Math.max(0, from)) >= 0;
    }

    /**
     * Probe a rich {@link FormattedText} tree for an effect marker, stopping at
     * the first segment that contains one. Any traversal failure is reported as
     * "no markers".
     *
     * @param text the rich text tree (may be null)
     * @return {@code true} if any segment contains an {@code §[rrs:} marker
     */
    public static boolean hasMarkers(FormattedText text) {
        if (text == null) {
            return false;
        }
        // Throwable also covers Errors raised by a text component while it is visited, so such a
        // component does not propagate a failure to the caller.
        try {
            return text.m_7451_((style, content) -> {
                // The bare prefix is enough here, so an unterminated or invalid marker still
                // reports true.
                if (content != null && content.indexOf(PREFIX) >= 0) {
                    return FormattedText.f_130759_;   // stop at first hit
                }
                return Optional.empty();
            }, Style.f_131099_).isPresent();
        } catch (Throwable ignore) {
            return false;   // treat a failed traversal as no markers
        }
    }
}
