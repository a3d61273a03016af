package org.prisalor.rottenruins.mixin;

import net.minecraft.network.chat.Style;

import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectSink;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the pending per-glyph offset to {@code StringRenderOutput}'s pen position, then restores
 * the base position.
 *
 * <p>The target is resolved by name ({@code net.minecraft.client.gui.Font$StringRenderOutput}); its members are named in SRG, so nothing is remapped.
 *
 * <p>The effect transform is a delta for <em>this one glyph</em>, not a cumulative cursor. So the pen
 * is nudged at the start of {@code accept} and restored when it returns. The offset is sourced from
 * the sink's explicit pending state first, falling back to {@link GlyphEffectSink#currentPending()}.
 */
@Mixin(targets = "net.minecraft.client.gui.Font$StringRenderOutput", remap = false)
public abstract class TextEffectStringRenderOutputMixin implements GlyphEffectSink {

    @Shadow float f_92948_;

    @Shadow float f_92949_;

    /**
     * Set by rrs$setPending and takes precedence over GlyphEffectSink.currentPending(). It is
     * cleared after every accept and before finish, so an explicit state covers only the next
     * glyph.
     */
    @Unique
    private GlyphEffectState rrs$pending;

    @Unique
    private float rrs$savedX;

    @Unique
    private float rrs$savedY;

    /**
     * True only between a HEAD shift and its restore. Without it, a glyph with no offset would
     * overwrite the fields with stale saved values.
     */
    @Unique
    private boolean rrs$shifted;

    @Override
    public void rrs$setPending(GlyphEffectState state) {
        this.rrs$pending = state;
    }

    @Override
    public void rrs$clearPending() {
        this.rrs$pending = null;
    }

    @Inject(method = "m_6411_(ILnet/minecraft/network/chat/Style;I)Z", at = @At("HEAD"))
    private void rrs$shiftByPending(int index, Style style, int codePoint, CallbackInfoReturnable<Boolean> cir) {
        GlyphEffectState s = this.rrs$pending;
        if (s == null) {
            s = GlyphEffectSink.currentPending();
        }
        // With a null or zero offset, the fields and rrs$shifted stay untouched, so the RETURN
        // restore does nothing.
        if (s == null || s.isZero()) {
            return;
        }
        // The offset itself is saved, so the restore subtracts it and keeps any advance that
        // accept adds to the pen.
        this.rrs$savedX = s.dx;
        this.rrs$savedY = s.dy;
        this.rrs$shifted = true;
        this.f_92948_ += s.dx;
        this.f_92949_ += s.dy;
    }

    @Inject(method = "m_6411_(ILnet/minecraft/network/chat/Style;I)Z", at = @At("RETURN"))
    private void rrs$restoreAfterAccept(int index, Style style, int codePoint, CallbackInfoReturnable<Boolean> cir) {
        rrs$restore();
        // Later glyphs fall back to currentPending() unless rrs$setPending is called again.
        this.rrs$pending = null;
    }

    /** Safety net: settle the pen before finishing, in case a shift is still applied. */
    @Inject(method = "m_92961_(IF)F", at = @At("HEAD"))
    private void rrs$restoreBeforeFinish(int backgroundColor, float startX, CallbackInfoReturnable<Float> cir) {
        rrs$restore();
        this.rrs$pending = null;
    }

    @Unique
    private void rrs$restore() {
        if (!this.rrs$shifted) {
            return;
        }
        this.f_92948_ -= this.rrs$savedX;
        this.f_92949_ -= this.rrs$savedY;
        this.rrs$shifted = false;
    }
}
