// Stand-in for Forge's SimpleChannel: messages are encoded into a FriendlyByteBuf, decoded and handed to their handler in this same JVM.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Entry<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Entry<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // The index is ignored here and messages are keyed by class, so registering a class twice
        // replaces it. Forge writes the index as a leading byte to tell messages apart.
        messages.put(type, new Entry<>(encoder, decoder, handler, direction));
    }

    /** The host's player: the first player on the running server's list (the one logged in). */
    @Nullable
    private static ServerPlayer localPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = server == null ? List.of() : server.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, localPlayer(), true);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        ServerPlayer local = localPlayer();
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, local != null && target.reaches(local));
    }

    /** Encodes the message; when it reaches a receiver in this JVM, decodes it and runs its handler. */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, @Nullable ServerPlayer sender, boolean reaches) {
        Entry<M> entry = (Entry<M>) messages.get(message.getClass());
        if (entry == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        entry.encoder.accept(message, buf);
        if (!reaches || direction == NetworkDirection.PLAY_TO_SERVER && sender == null) return;
        if (entry.direction.isPresent() && entry.direction.get() != direction) {
            System.out.println("[network] " + name + ": dropped " + message.getClass().getSimpleName() + " sent " + direction);
            return;
        }
        M decoded;
        try {
            decoded = entry.decoder.apply(buf);
        } catch (RuntimeException e) {
            System.out.println("[network] " + name + ": rejected " + message.getClass().getSimpleName() + ": " + e);
            return;
        }
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        entry.handler.accept(decoded, () -> context);
    }
}
