/*
 * Game tests that drive the mod's packet layer inside a running world with a connected client. The
 * first registers handlers for two action ids in PacketActionRegistry and sends a ping carrying n
 * = 41 to the server. The server handler answers the sender with n + 1, and each handler appends
 * one line to a shared list that is compared as a whole at the end. The second counts client
 * particles before and after two FleshbedRitualParticles bursts, one at the player and one 500
 * blocks away. Both tests take the first listed player as their target, so at least one player
 * must be online.
 */
package org.prisalor.rottenruins.gametest;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.network.NetworkDirection;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.network.s2c.FleshbedRitualParticles;

/** Runs in the host's single-player world, where the player "Dev" is logged in and its client has joined. */
@GameTestHolder("rotten_ruins")
public final class NetworkGameTests {
    private NetworkGameTests() {
    }

    @GameTest(m_177042_ = 20)
    public static void universalPacketRoundTrip(GameTestHelper helper) {
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        List<String> seen = new ArrayList<>();
        // The server handler replies through sendToPlayer to whoever sent the ping, and it records
        // whether that sender is the same object as the first listed player.
        PacketActionRegistry.register("rotten_ruins:test_ping", (data, ctx) -> {
            CompoundTag tag = (CompoundTag) data.getValue();
            seen.add("server " + ctx.getDirection() + " " + (ctx.getSender() == player) + " " + tag.m_128451_("n"));
            CompoundTag reply = new CompoundTag();
            reply.m_128405_("n", tag.m_128451_("n") + 1);
            NetworkHelper.sendToPlayer(ctx.getSender(), new UniversalPacket("rotten_ruins:test_pong", UniversalPacketData.ofNbt(reply)));
        });
        PacketActionRegistry.register("rotten_ruins:test_pong", (data, ctx) ->
                seen.add("client " + ctx.getDirection() + " " + ((CompoundTag) data.getValue()).m_128451_("n")));
        CompoundTag ping = new CompoundTag();
        ping.m_128405_("n", 41);
        NetworkHelper.sendToServer(new UniversalPacket("rotten_ruins:test_ping", UniversalPacketData.ofNbt(ping)));
        helper.m_177306_(1, () -> {
            // Expected trace for ping 41: the server line shows PLAY_TO_SERVER, true for the
            // sender match and 41, then the client line shows PLAY_TO_CLIENT and 42. List.equals
            // makes both the order and the count of entries matter.
            helper.m_246336_(seen.equals(List.of("server " + NetworkDirection.PLAY_TO_SERVER + " true 41",
                    "client " + NetworkDirection.PLAY_TO_CLIENT + " 42")), "round trip: " + seen);
            helper.m_177412_();
        });
    }

    @GameTest(m_177042_ = 20)
    public static void fleshbedDustReachesTheNearbyClient(GameTestHelper helper) {
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        int before = Minecraft.m_91087_().f_91061_.particles().size();
        FleshbedRitualParticles.send(helper.m_177100_(), player.m_20183_(), 300);
        // Only the change from before is counted, so particles that already existed stay out of
        // the figures; far subtracts near as well, so each burst is measured on its own.
        int near = Minecraft.m_91087_().f_91061_.particles().size() - before;
        FleshbedRitualParticles.send(helper.m_177100_(), player.m_20183_().m_7918_(500, 0, 0), 10);
        int far = Minecraft.m_91087_().f_91061_.particles().size() - before - near;
        helper.m_246336_(near == 256, "a burst of 300 is clamped to 256 particles, got " + near);
        helper.m_246336_(far == 0, "a burst 500 blocks away reaches no client, got " + far);
        helper.m_177412_();
    }
}
