// Stand-in for Minecraft's ServerPlayer: the server side of a player; prints the chat and action-bar messages it receives.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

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

    /** teleportTo(level, x, y, z, yRot, xRot): moves the player into the given level, then to the spot */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_284548_()) {
            m_284548_().releaseEntity(this);
            m_284535_(level);
            level.m_8834_(this);
        }
        m_6027_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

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

    /** restoreFrom: what the new player keeps of the old one (Forge's "PlayerPersisted" data); then Forge posts PlayerEvent.Clone (wasDeath unless keepEverything) */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (that.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128423_("PlayerPersisted").m_6426_());
        }
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, that, !keepEverything));
    }

    /** tick: counts the hurt cooldown down and runs the player tick (vanilla's doTick, which the connection would call) */
    @Override
    public void m_8119_() {
        if (this.f_19802_ > 0) --this.f_19802_;
        super.m_8119_();
    }
}
