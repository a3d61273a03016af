// Stand-in for Minecraft's ServerBossEvent: a boss bar with the players who see it and its visibility (nothing is drawn).
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /**
     * Players are only recorded: Minecraft sends boss bar packets when players are added or
     * removed or visibility changes.
     */
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) { players.add(player); }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) { players.remove(player); }

    /** removeAllPlayers */
    public void m_7706_() { players.clear(); }

    /** setVisible */
    public void m_8321_(boolean visible) { this.visible = visible; }
}
