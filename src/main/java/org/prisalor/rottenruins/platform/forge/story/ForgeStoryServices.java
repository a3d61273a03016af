/*
 * Implements the story engine's service hooks on Forge. Memory load, save and clone copy delegate
 * to StoryMemoryStore, while messages are encoded by StoryPacketCodec and sent to one player as a
 * story_text universal packet. sendEncoded lets callers resend an already encoded tag, and both
 * paths go through transmit, so the channel name is defined in one place.
 */
package org.prisalor.rottenruins.platform.forge.story;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.core.story.StoryMemory;
import org.prisalor.rottenruins.gameplay.story.StoryMessage;
import org.prisalor.rottenruins.gameplay.story.StoryRuntime;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.platform.minecraft.story.StoryPacketCodec;

/**
 * 将引擎转发给 Forge 的 persistent-data 存储和包传输。
 */
public final class ForgeStoryServices implements StoryRuntime.Services {

    @Override
    public StoryMemory loadMemory(Player player) {
        return StoryMemoryStore.load(player);
    }

    @Override
    public void saveMemory(Player player, StoryMemory memory) {
        StoryMemoryStore.save(player, memory);
    }

    @Override
    public void copyMemory(Player source, Player clone, Set<String> onceKeys) {
        StoryMemoryStore.copy(source, clone, onceKeys);
    }

    @Override
    public void send(ServerPlayer player, StoryMessage message) {
        transmit(player, StoryPacketCodec.encode(player, message));
    }

    /** 复制已编码的快照,附加玩家当前维度后经同一包通道发送。 */
    public static void sendEncoded(ServerPlayer player, CompoundTag encoded) {
        CompoundTag tag = encoded.m_6426_();
        // The dimension is stamped on the copy at send time, so a resent snapshot reflects where
        // the player is now, not where it was when first encoded.
        tag.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
        transmit(player, tag);
    }

    private static void transmit(ServerPlayer player, CompoundTag tag) {
        NetworkHelper.sendToPlayer(player, new UniversalPacket("story_text", UniversalPacketData.ofNbt(tag)));
    }
}
