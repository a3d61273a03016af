package org.prisalor.rottenruins.client.rend.text.effect;

import net.minecraft.util.FormattedCharSink;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Channel that carries the current glyph's resolved effect state to a
 * {@code FormattedCharSink}: stamped onto the sink itself when it implements
 * this interface, otherwise kept in a {@link ThreadLocal} fallback.
 */
@OnlyIn(Dist.CLIENT)
public interface GlyphEffectSink {

    /** Last-resort channel for sinks that do not implement {@link #rrs$setPending}. */
    ThreadLocal<GlyphEffectState> FALLBACK = new ThreadLocal<>();

    /** Stash the state to apply to the next vertices emitted on this sink. */
    void rrs$setPending(GlyphEffectState state);

    /** Drop any pending state. */
    void rrs$clearPending();

    /** Push {@code state} onto {@code sink} if it can carry one, else the fallback. */
    static void setIfPossible(FormattedCharSink sink, GlyphEffectState state) {
        if (sink instanceof GlyphEffectSink s) {
            s.rrs$setPending(state);
        } else {
            // The fallback is per thread. clearIfPossible must run on the same thread as the
            // matching setIfPossible, or the state stays set for the next text drawn on this
            // thread.
            FALLBACK.set(state);
        }
    }

    /** End of the pending scope on {@code sink}; counterpart to {@link #setIfPossible}. */
    static void clearIfPossible(FormattedCharSink sink) {
        if (sink instanceof GlyphEffectSink s) {
            s.rrs$clearPending();
        } else {
            FALLBACK.remove();
        }
    }

    /** Read the pending state held in the thread-local fallback. */
    static GlyphEffectState currentPending() {
        // Only the thread-local channel is read here; state stamped on a sink is held by that
        // sink.
        return FALLBACK.get();
    }
}
