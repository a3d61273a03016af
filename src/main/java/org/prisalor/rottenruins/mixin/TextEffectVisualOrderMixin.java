/*
 * Post-processes the visual-order sequence that ClientLanguage builds for a text by handing both
 * the text and vanilla's result to TextEffectVisualOrder. Vanilla's sequence is kept unless the
 * wrapper returns a replacement.
 */
package org.prisalor.rottenruins.mixin;

import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.prisalor.rottenruins.client.rend.text.TextEffectVisualOrder;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectSettings;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectStats;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Font hook: the visual order of a component with effect markers is wrapped by {@link TextEffectVisualOrder},
 * which re-styles each glyph; anything else keeps vanilla's sequence.
 */
@Mixin(value = ClientLanguage.class, remap = false)
public abstract class TextEffectVisualOrderMixin {

    /**
     * Injecting at RETURN means vanilla's sequence is already computed and can be read through
     * getReturnValue when the wrapper runs.
     */
    @Inject(method = "m_5536_(Lnet/minecraft/network/chat/FormattedText;)Lnet/minecraft/util/FormattedCharSequence;",
            at = @At("RETURN"), cancellable = true)
    private void rrs$getVisualOrder(FormattedText text, CallbackInfoReturnable<FormattedCharSequence> cir) {
        if (!TextEffectSettings.hooksEnabled()) return;
        try {
            FormattedCharSequence wrapped = TextEffectVisualOrder.wrap(text, cir.getReturnValue());
            // A null from wrap leaves vanilla's sequence as the return value.
            if (wrapped != null) cir.setReturnValue(wrapped);
        } catch (Throwable t) {
            // On any throwable setReturnValue has not been reached, so vanilla's sequence is still
            // returned and only the failure is counted.
            TextEffectStats.failure(t);
        }
    }
}
