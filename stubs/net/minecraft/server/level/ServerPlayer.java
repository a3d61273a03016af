// Stand-in for Minecraft's ServerPlayer: the server side of a player; prints the chat and action-bar messages it receives; its menus' inventory slot changes and finished item uses fire their advancement triggers.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;

/**
 * Always false in this stub, whatever the game mode; Minecraft's isSpectator checks the player's
 * game mode.
 */
public class ServerPlayer extends Player {
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** server */
    public final MinecraftServer f_8924_;
    /** containerListener: a changed slot of this player's inventory fires minecraft:inventory_changed */
    private final ContainerListener containerListener = (menu, slot, stack) -> {
        if (menu.m_38853_(slot).f_40218_ == m_150109_()) CriteriaTriggers.f_10571_.m_43149_(this, m_150109_(), stack);
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        this.f_8924_ = server;
        m_143399_(f_36095_);
    }

    /** initMenu: the player listens on the menu's slots */
    public void m_143399_(AbstractContainerMenu menu) { menu.m_38893_(containerListener); }

    /** completeUsingItem: finishing an item use fires minecraft:consume_item, then the item finishes */
    @Override
    protected void m_8095_() {
        if (m_6117_()) CriteriaTriggers.f_10592_.m_23682_(this, m_21211_());
        super.m_8095_();
    }

    @Override
    public boolean m_5833_() { return false; }

    /**
     * Always false here as well; Minecraft's isCreative is true in creative mode.
     */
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
        // Only printed here; Minecraft sends the message to the player's client.
        System.out.println("[chat] " + message.getString());
    }

    /** displayClientMessage: printed as "[actionbar] <text>" or "[chat] <text>" */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** restoreFrom: what the new player keeps of the old one (Forge's "PlayerPersisted" data); then Forge posts PlayerEvent.Clone (wasDeath unless keepEverything) */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        // Only the PlayerPersisted tag carries over here; Minecraft's restoreFrom also copies
        // inventory, experience and other player state.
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
        f_36096_.m_38946_();
    }
}
