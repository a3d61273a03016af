// Stand-in for Minecraft's LocalPlayer: the client's player, sharing the server player's id, UUID and profile; sync copies its state.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
    /** the integrated server's player this local player stands for */
    public final Player serverPlayer;

    /** Host-facing: the local player for a logged-in server player (same id and UUID). */
    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        super(level, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
        m_20234_(serverPlayer.m_19879_());
        syncFromServer();
    }

    /**
     * Host-facing stand-in for the server's tracking packets: copies the server player's position, rotation,
     * motion, health, selected slot and inventory contents, and the open menu's contents. The host calls it before each client tick.
     */
    public void syncFromServer() {
        Player s = serverPlayer;
        m_7678_(s.m_20185_(), s.m_20186_(), s.m_20189_(), s.m_146908_(), s.m_146909_());
        m_20256_(s.m_20184_());
        m_21153_(s.m_21223_());
        Inventory mine = m_150109_(), theirs = s.m_150109_();
        mine.f_35977_ = theirs.f_35977_;
        for (int i = 0; i < theirs.m_6643_(); i++) mine.m_6836_(i, theirs.m_8020_(i).m_41777_());
        // the open menu's contents and data, as the container packets bring them
        if (f_36096_ != f_36095_ && s.f_36096_ != s.f_36095_ && f_36096_.f_38840_ == s.f_36096_.f_38840_) f_36096_.syncFrom(s.f_36096_);
    }

    /** displayClientMessage: the message as the player sees it */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Minecraft shows the message on the action bar overlay or in the chat window; here it is
        // only printed to standard output.
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** closeContainer: the server player's container closes too, then the screen */
    @Override
    public void m_6915_() {
        // Minecraft sends a close packet to the server here rather than closing the server
        // player's menu directly.
        if (serverPlayer.f_36096_ != serverPlayer.f_36095_) serverPlayer.m_6915_();
        this.f_36096_ = this.f_36095_;
        Minecraft.m_91087_().m_91152_(null);
    }
}
