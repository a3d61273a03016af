/*
 * The client sends a chosen difficulty id to the server as an NBT payload inside a UniversalPacket
 * under one action key. The handler installed by register checks the sender and then applies the
 * change. register has to run on the server before such packets arrive, otherwise dispatch only
 * logs a warning.
 */
package org.prisalor.rottenruins.network.c2s;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

/**
 * 难度选择界面的选择回传服务器："d" 为难度 id（如 infcore:hard）。
 * 只有具备 2 级权限的玩家（与 /infcore 难度命令相同）才能改变世界难度。
 */
public final class DifficultySelectPacket {
    public static final String ACTION = "rotten_ruins:select_difficulty";

    private DifficultySelectPacket() {
    }

    public static void send(ResourceLocation difficulty) {
        CompoundTag data = new CompoundTag();
        // toString gives the namespace:path form that the server parses back with tryParse.
        data.m_128359_("d", difficulty.toString());
        NetworkHelper.sendToServer(new UniversalPacket(ACTION, UniversalPacketData.ofNbt(data)));
    }

    public static void register() {
        PacketActionRegistry.register(ACTION, (packetData, context) -> {
            // Payloads that are not NBT, such as an int sent under this action, are dropped
            // without a reply.
            if (packetData.getValue() instanceof CompoundTag data) {
                handle(context.getSender(), data);
            }
        });
    }

    private static void handle(ServerPlayer player, CompoundTag data) {
        if (player == null || !player.m_20203_().m_6761_(2)) return;
        ResourceLocation id = ResourceLocation.tryParse(data.m_128461_("d"));
        // tryParse yields null for a malformed id, which ends handling here.
        if (id == null) return;
        // setDifficulty refuses an id that names no difficulty; the change reaches clients through the difficulty sync.
        DifficultyHelper.setDifficulty(player.m_284548_(), id);
    }
}
