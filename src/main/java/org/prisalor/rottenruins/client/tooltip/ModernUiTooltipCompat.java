/*
 * Temporarily turns off a public static boolean on an optional class, found by reflection, and
 * later puts back its earlier value. The field is looked up once. If the class is absent, the
 * field is not boolean, or access fails, both calls do nothing.
 */
package org.prisalor.rottenruins.client.tooltip;

import java.lang.reflect.Field;

import org.prisalor.rottenruins.HallMod;

public final class ModernUiTooltipCompat {
    private static final String FLAG_CLASS = "icyllis.modernui.mc.TooltipRenderer";
    private static final String FLAG_FIELD = "sTooltip";
    private static Field flagField;
    /**
     * Set on the first lookup even when it fails, so a failed lookup is never retried.
     */
    private static boolean resolved;
    private static boolean silenced;
    private static boolean previousValue;
    private static boolean warned;

    private ModernUiTooltipCompat() {
    }

    public static void silence() {
        Field field = flag();
        if (field == null || silenced) {
            return;
        }
        try {
            // Only a true value is switched off and marked silenced; if it was already false,
            // restore() has nothing to undo.
            previousValue = field.getBoolean(null);
            if (previousValue) {
                field.setBoolean(null, false);
                silenced = true;
            }
        } catch (Throwable error) {
            warnOnce(error);
        }
    }

    public static void restore() {
        if (!silenced) {
            return;
        }
        // Cleared before writing, so a failed write is not attempted again by a later restore().
        silenced = false;
        try {
            flagField.setBoolean(null, previousValue);
        } catch (Throwable error) {
            warnOnce(error);
        }
    }

    private static Field flag() {
        if (resolved) {
            return flagField;
        }
        resolved = true;
        try {
            flagField = Class.forName(FLAG_CLASS).getField(FLAG_FIELD);
            if (!flagField.getType().equals(boolean.class)) {
                flagField = null;
            }
        } catch (ClassNotFoundException absent) {
            flagField = null;
        } catch (Throwable error) {
            flagField = null;
            warnOnce(error);
        }
        return flagField;
    }

    private static void warnOnce(Throwable error) {
        // At most one debug line is logged for the whole session, across both lookup and access
        // failures.
        if (warned) {
            return;
        }
        warned = true;
        HallMod.LOGGER.debug("[tooltip] ModernUI 兼容开关不可用：{}", error.toString());
    }
}
