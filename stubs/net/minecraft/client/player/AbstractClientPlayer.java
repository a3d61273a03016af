// Stand-in for Minecraft's AbstractClientPlayer: a player entity living in a client level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** clientLevel */
    public final ClientLevel f_108545_;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_108545_ = level;
    }

    /**
     * Both this answer and the next are always false here, whereas Minecraft takes them from the
     * player's game mode.
     */
    @Override
    public boolean m_5833_() { return false; }

    @Override
    public boolean m_7500_() { return false; }
}
