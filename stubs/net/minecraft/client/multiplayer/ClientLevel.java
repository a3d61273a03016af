// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level; entity lookup answers the local player or the server's entity.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Level server;

    /** A client level over the integrated server's level (blocks, time and entities come from it: a stand-in for syncing). */
    public ClientLevel(Level server) {
        super(server.m_46472_(), server.m_9598_(), true, server.m_141937_(), server.m_141928_());
        this.server = server;
    }

    private LocalPlayer localPlayer() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && p.m_9236_() == this ? p : null;
    }

    /** getEntity: the local player for its id, otherwise the server's entity with that id */
    @Override
    public Entity m_6815_(int id) {
        LocalPlayer p = localPlayer();
        return p != null && p.m_19879_() == id ? p : server.m_6815_(id);
    }

    /** players: the local player stands in for the server player with the same id */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        LocalPlayer p = localPlayer();
        // Only the local player is listed, whereas Minecraft's list also holds every other player
        // the server has sent.
        if (p != null) players.add(p);
        return players;
    }

    /** entitiesForRendering: the server's entities, with the local player in place of its server twin */
    public Iterable<Entity> m_104735_() {
        List<Entity> list = new ArrayList<>();
        LocalPlayer p = localPlayer();
        for (Entity e : server.liveEntities()) list.add(p != null && e.m_19879_() == p.m_19879_() ? p : e);
        return list;
    }

    /** addParticle: into the client's particle engine, as the level renderer does */
    @Override
    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // This skips the level renderer's distance and particle-setting checks that Minecraft
        // applies, so every particle goes straight to the engine.
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    @Override public long m_46467_() { return server.m_46467_(); }
    /** getRecipeManager: the recipes the integrated server sends on join */
    @Override public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return server.m_7465_(); }
    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return server.m_7702_(pos); }
}
