/*
 * Hooks the server's open-screen action to the client's difficulty screen opener.
 */
package org.prisalor.rottenruins.client.infection;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.network.CommonPacketHandlers;
import org.prisalor.rottenruins.command.infection.DifficultyCommand;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;

/**
 * 客户端：服务器要求时（/infcore difficulty select）打开难度选择界面。
 */
@OnlyIn(Dist.CLIENT)
public final class DifficultyScreenClient {
    private DifficultyScreenClient() {
    }

    public static void register() {
        // Nothing in the packet data or context is read; every arrival of this action opens the
        // screen.
        PacketActionRegistry.register(DifficultyCommand.OPEN_SCREEN_ACTION, (data, context) -> CommonPacketHandlers.openDifficulty());
    }
}
