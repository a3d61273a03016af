// Stand-in for Minecraft's ServerPlayer: the server side of a player; prints the chat and action-bar messages it receives.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class ServerPlayer extends Player {
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** server */
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        this.f_8924_ = server;
    }

    @Override
    public boolean m_5833_() { return false; }

    @Override
    public boolean m_7500_() { return false; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** getServer */
    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    /** getPermissionLevel: the server's op level for this profile */
    @Override
    public int m_8088_() { return f_8924_.m_129944_(m_36316_()); }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().m_11296_(this); }

    /** sendSystemMessage: printed as "[chat] <text>" */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[chat] " + message.getString());
    }

    /** displayClientMessage: printed as "[actionbar] <text>" or "[chat] <text>" */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** tick: counts the hurt cooldown down and runs the player tick (vanilla's doTick, which the connection would call) */
    @Override
    public void m_8119_() {
        if (this.f_19802_ > 0) --this.f_19802_;
        super.m_8119_();
    }

    /** restoreFrom: copies what survives a respawn; Forge's "PlayerPersisted" data always does */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_) || old.m_5833_()) {
            for (int i = 0; i < old.m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, old.m_150109_().m_8020_(i).m_41777_());
            m_150109_().f_35977_ = old.m_150109_().f_35977_;
        }
        if (keepEverything) {
            m_21153_(old.m_21223_());
            this.foodData = old.m_36324_();
        }
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
    }
}
