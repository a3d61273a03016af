/*
 * Turns translation keys into display strings for the wheel, with or without format arguments, and
 * maps page numbers to roman labels.
 */
package org.prisalor.rottenruins.client.gui.wheel;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class WheelI18n {

    private WheelI18n() {}

    public static String tr(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    public static String tr(String key) {
        return Component.m_237115_(key).getString();
    }

    /** "I" / "II" / "III" roman page label. */
    public static String pageLabel(int page) {
        // Pages are zero-based here: 0 gives "I", 1 gives "II" and 2 gives "III", while any other
        // value, negative ones included, falls back to "I".
        return switch (page) {
            case 1 -> "II";
            case 2 -> "III";
            default -> "I";
        };
    }
}
