/*
 * Defines the "rotten_ruins:slash" channel and its two messages. Request carries no data and goes
 * from client to server, where it starts SlashEngine.request for the sender. Visual goes from
 * server to clients, carrying one slash's animation, item, trail and direction vectors to
 * SlashClient. register must run before request or broadcast can send anything.
 */
package org.prisalor.rottenruins.platform.forge.combat.slash;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.prisalor.rottenruins.api.combat.slash.SlashPose;
import org.prisalor.rottenruins.api.combat.slash.SlashTrail;
import org.prisalor.rottenruins.client.combat.slash.SlashClient;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashEngine;

public final class SlashNetwork {
	public record Request() {
	}

	public record Visual(int entityId,
			int sequence,
			boolean cancelled,
			SlashPose pose,
			int combo,
			int animationTicks,
			float impact,
			float arcDegrees,
			ItemStack stack,
			SlashTrail trail,
			Vec3 forward,
			Vec3 direction) {
	}

	/**
	 * Both sides must report version "1", otherwise the peers will not share this channel.
	 */
	private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			ResourceLocation.fromNamespaceAndPath("rotten_ruins", "slash"),
			() -> "1",
			version -> "1".equals(version),
			version -> "1".equals(version));

	private SlashNetwork() {
	}

	public static void register() {
		CHANNEL.registerMessage(0, Request.class, (p, b) -> {
		},
				b -> new Request(),
				(p, supplier) -> {
					NetworkEvent.Context context = supplier.get();
					// The handler queues its work onto the main thread instead of running on the
					// network thread, and skips packets that have no sending player.
					context.enqueueWork(() -> {
						if (context.getSender() != null)
							SlashEngine.request(context.getSender());
					});
					context.setPacketHandled(true);
				},
				Optional.of(NetworkDirection.PLAY_TO_SERVER));

		CHANNEL.registerMessage(1, Visual.class,
				SlashNetwork::encode,
				SlashNetwork::decode,
				(p, supplier) -> {
					NetworkEvent.Context context = supplier.get();
					// DistExecutor makes sure SlashClient is touched only on the client dist, so a
					// dedicated server never loads it.
					context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
							Dist.CLIENT,
							() -> () -> SlashClient.accept(p)));
					context.setPacketHandled(true);
				},
				Optional.of(NetworkDirection.PLAY_TO_CLIENT));
	}

	public static void request() {
		CHANNEL.sendToServer(new Request());
	}

	public static void broadcast(ServerPlayer player, Visual visual) {
		// The player is added to its own receivers only when f_8906_ and its f_9742_ channel are
		// present, otherwise only entities tracking the player receive the visual.
		if (player.f_8906_ != null && player.f_8906_.f_9742_.channel() != null)
			CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), visual);
		else
			CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), visual);
	}

	/**
	 * The write order here is the wire format, and decode must read the fields in exactly the same
	 * order.
	 */
	private static void encode(Visual p, FriendlyByteBuf b) {
		b.m_130130_(p.entityId);
		b.m_130130_(p.sequence);
		b.writeBoolean(p.cancelled);
		b.m_130068_(p.pose);
		b.m_130130_(p.combo);
		b.m_130130_(p.animationTicks);
		b.writeFloat(p.impact);
		b.writeFloat(p.arcDegrees);
		b.m_130055_(p.stack);
		SlashTrail t = p.trail;
		b.m_130085_(t.renderer());
		b.m_130085_(t.texture());
		b.writeInt(t.color());
		b.writeFloat(t.width());
		b.writeFloat(t.radius());
		b.m_130130_(t.lifetimeTicks());
		writeVec(b, p.forward);
		writeVec(b, p.direction);
	}

	private static Visual decode(FriendlyByteBuf b) {
		int entity = b.m_130242_();
		int seq = b.m_130242_();
		boolean cancel = b.readBoolean();
		SlashPose pose = b.m_130066_(SlashPose.class);
		int combo = b.m_130242_();
		int ticks = b.m_130242_();
		float impact = b.readFloat();
		float arc = b.readFloat();
		ItemStack stack = b.m_130267_();
		// Java evaluates constructor arguments left to right, so the six trail reads follow the
		// order the encoder wrote them in.
		SlashTrail trail = new SlashTrail(b.m_130281_(), b.m_130281_(),
				b.readInt(), b.readFloat(), b.readFloat(), b.m_130242_());
		// Rejects bad timing before the vectors are read. Ticks must be 2..200, impact strictly
		// between 0 and 1, and arc above 0 and at most 360. A NaN or infinity in either float
		// makes the sum non-finite, so for example impact 0.5 with arc 90 passes while ticks of 1
		// throws.
		if (ticks < 2 || ticks > 200
				|| !Float.isFinite(impact + arc)
				|| impact <= 0f || impact >= 1f
				|| arc <= 0f || arc > 360f)
			throw new IllegalArgumentException("Invalid slash visual timing/arc");
		return new Visual(entity, seq, cancel, pose, combo, ticks, impact, arc,
				stack, trail, readVec(b), readVec(b));
	}

	private static void writeVec(FriendlyByteBuf b, Vec3 v) {
		b.writeDouble(v.f_82479_);
		b.writeDouble(v.f_82480_);
		b.writeDouble(v.f_82481_);
	}

	private static Vec3 readVec(FriendlyByteBuf b) {
		return new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
	}
}
