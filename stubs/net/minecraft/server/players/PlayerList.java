// Stand-in for Minecraft's PlayerList: the players on the server, their login/logout/respawn (posting Forge's player events), operators and advancements.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    /**
     * Held only in memory and never saved, unlike Minecraft's ops list, which is written to
     * ops.json.
     */
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer */
    @Nullable
    public ServerPlayer m_11259_(UUID id) { return playersByUUID.get(id); }

    /** op: the operator level of the server (4) */
    public void m_5749_(GameProfile profile) { ops.put(profile.getId(), 4); }

    /** Host-facing: the operator level of a profile, 0 when not an operator. */
    public int opLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    /** placeNewPlayer: joins the connection, places the player at the level's spawn, adds it, posts PlayerLoggedInEvent */
    public void m_11261_(Connection connection, ServerPlayer player) {
        // The player is always put at the level spawn here; Minecraft places a returning player
        // where its saved data left it.
        new ServerGamePacketListenerImpl(server, connection, player);
        ServerLevel level = player.m_284548_();
        BlockPos spawn = level.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
        level.m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * respawn: the old player leaves the list and its level; the list makes a new player with its profile and entity id,
     * restoreFrom carries over what survives (posting PlayerEvent.Clone), the connection moves to it, it is placed at
     * the overworld spawn (no beds or respawn anchors here), joins the level and the list, then PlayerRespawnEvent.
     */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        players.remove(player);
        playersByUUID.remove(player.m_20148_(), player);
        if (!player.m_213877_()) player.m_142687_(Entity.RemovalReason.DISCARDED);
        player.m_284548_().releaseEntity(player);
        ServerLevel level = server.m_129783_();
        ServerPlayer reborn = new ServerPlayer(server, level, player.m_36316_());
        reborn.f_8906_ = player.f_8906_;
        if (reborn.f_8906_ != null) reborn.f_8906_.f_9743_ = reborn;
        reborn.m_9015_(player, keepEverything);
        reborn.m_20234_(player.m_19879_());
        BlockPos spawn = level.m_220360_();
        reborn.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_8834_(reborn);
        players.add(reborn);
        playersByUUID.put(reborn.m_20148_(), reborn);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(reborn, keepEverything));
        return reborn;
    }

    /** remove: posts PlayerLoggedOutEvent and takes the player out of its level and the list */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Nothing is saved here; Minecraft's remove writes the player's data, stats and
        // advancements first.
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        playersByUUID.remove(player.m_20148_(), player);
        PlayerAdvancements held = advancements.remove(player.m_20148_());
        if (held != null) held.m_135978_();
    }

    /** broadcastSystemMessage: every player gets the message */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.m_5661_(message, overlay);
    }

    /** getPlayerAdvancements: one per player UUID, kept while the server runs */
    public PlayerAdvancements m_11296_(ServerPlayer player) {
        PlayerAdvancements held = advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(server.m_129889_(), player));
        held.m_135979_(player);
        return held;
    }

    /** reloadResources: advancement progress follows the reloaded advancements */
    public void m_11315_() {
        advancements.values().forEach(a -> a.m_135981_(server.m_129889_()));
    }
}
