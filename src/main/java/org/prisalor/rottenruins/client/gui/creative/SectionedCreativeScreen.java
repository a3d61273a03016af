/*
 * Declares two accessors: text components keyed by integer rows, and one integer row.
 */
package org.prisalor.rottenruins.client.gui.creative;

import java.util.Map;

import net.minecraft.network.chat.Component;

public interface SectionedCreativeScreen {
    Map<Integer, Component> splendiding$dividerRows();
    int splendiding$scrollRow();
}
