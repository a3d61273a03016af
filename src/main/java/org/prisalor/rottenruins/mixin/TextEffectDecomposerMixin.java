/*
 * Intercepts the start of vanilla's formatted-string walk and, when effect markers are present,
 * lets TextEffectDecomposer produce the result instead. Vanilla runs when the hooks are off, when
 * no marker is found from the start index on, when the decomposer returns null, or when it throws.
 */
package org.prisalor.rottenruins.mixin;

import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.StringDecomposer;

import org.prisalor.rottenruins.client.rend.text.TextEffectDecomposer;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectDetector;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectSettings;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectStats;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Font hook: a string with {@code §[rrs:…]} markers is walked by {@link TextEffectDecomposer} instead of
 * vanilla's {@code iterateFormatted}. Marker-free strings, including the gaps the decomposer hands back to
 * vanilla, go the vanilla way, so the hook never re-enters itself.
 */
@Mixin(value = StringDecomposer.class, remap = false)
public abstract class TextEffectDecomposerMixin {

    @Inject(method = "m_14311_(Ljava/lang/String;ILnet/minecraft/network/chat/Style;Lnet/minecraft/network/chat/Style;Lnet/minecraft/util/FormattedCharSink;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void rrs$iterateFormatted(String value, int index, Style current, Style reset, FormattedCharSink sink,
                                             CallbackInfoReturnable<Boolean> cir) {
        if (!TextEffectSettings.hooksEnabled() || !TextEffectDetector.hasMarkers(value, index)) return;
        try {
            Boolean handled = TextEffectDecomposer.tryIterate(value, index, current, reset, sink);
            // A null result means the decomposer declined the string, so the callback is left
            // untouched and vanilla walks it. A non-null Boolean becomes the method's return
            // value.
            if (handled != null) cir.setReturnValue(handled);
        } catch (Throwable t) {
            // Any failure falls back to vanilla for this string.
            TextEffectStats.failure(t);
        }
    }
}
