/*
 * Maps action strings to handlers. UniversalPacket.handle looks up the handler for an incoming
 * packet's action and runs it inside the queued main-thread work.
 */
package org.prisalor.rottenruins.network.all;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import net.minecraftforge.network.NetworkEvent;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 按动作名分发 UniversalPacket：每个动作一个处理器，后注册的覆盖先注册的。
 */
public final class PacketActionRegistry {
    /**
     * A concurrent map lets registration and dispatch happen on different threads.
     */
    private static final Map<String, BiConsumer<UniversalPacketData<?>, NetworkEvent.Context>> HANDLERS =
            new ConcurrentHashMap<>();

    private PacketActionRegistry() {
    }

    public static void register(String action, BiConsumer<UniversalPacketData<?>, NetworkEvent.Context> handler) {
        HANDLERS.put(action, handler);
    }

    /** 未注册的动作只记一条警告。 */
    static void dispatch(String action, UniversalPacketData<?> data, NetworkEvent.Context context) {
        // Package-private, so only UniversalPacket in this package can call it.
        BiConsumer<UniversalPacketData<?>, NetworkEvent.Context> handler = HANDLERS.get(action);
        if (handler == null) {
            ModUtils.LOGGER.warn("No handler for packet action {}", action);
            return;
        }
        // The handler gets the raw payload and must check its type itself, as
        // DifficultySelectPacket does with instanceof CompoundTag.
        handler.accept(data, context);
    }
}
