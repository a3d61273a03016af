/*
 * Builds a tooltip row as a label component, a two-space gap and a body component. The String
 * overload turns bodyKey into a component and delegates to the Component overload. That overload
 * colours the label and body separately through FlowingNameColors.line, each with its own start
 * and end values and the level, and appends them in order.
 */
package org.prisalor.rottenruins.client.rend.text;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;

/**
 * Builds one tooltip row: a coloured label, a gap, then a coloured body.
 */
public final class TooltipLines {
    private static final String GAP = "  ";

    private TooltipLines() {}

    public static MutableComponent feature(String labelKey, String bodyKey, Level level,
                                           int labelStart, int labelEnd, int bodyStart, int bodyEnd) {
        return feature(labelKey, Component.m_237115_(bodyKey), level,
                labelStart, labelEnd, bodyStart, bodyEnd);
    }

    public static MutableComponent feature(String labelKey, Component body, Level level,
                                           int labelStart, int labelEnd, int bodyStart, int bodyEnd) {
        return FlowingNameColors.line(Component.m_237115_(labelKey), labelStart, labelEnd, level)
                .m_7220_(Component.m_237113_(GAP))
                .m_7220_(FlowingNameColors.line(body, bodyStart, bodyEnd, level));
    }
}
