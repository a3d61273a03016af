// Stand-in for Forge's PacketDistributor: who a server message goes to; in this single-player JVM only the local player (or the server) can receive.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** The target player itself. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((arg, p) -> arg == p, NetworkDirection.PLAY_TO_CLIENT);
    /** Players within radius r2 (Forge passes it on as a radius) of a point in a dimension, except the excluded one. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((t, p) -> p != t.excluded && p.m_9236_().m_46472_() == t.dim
            && p.m_20275_(t.x, t.y, t.z) < t.r2 * t.r2, NetworkDirection.PLAY_TO_CLIENT);
    /** Players tracking an entity: the players in its level, other than the entity itself (every loaded entity counts as tracked). */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((e, p) -> p != e && p.m_9236_() == e.m_9236_(), NetworkDirection.PLAY_TO_CLIENT);
    /** Players tracking an entity, and the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((e, p) -> p.m_9236_() == e.m_9236_(), NetworkDirection.PLAY_TO_CLIENT);

    /**
     * Only these four targets exist here; Forge also has ALL, SERVER, DIMENSION, TRACKING_CHUNK
     * and NMLIST.
     */
    private final BiPredicate<T, ServerPlayer> receives;
    private final NetworkDirection direction;

    private PacketDistributor(BiPredicate<T, ServerPlayer> receives, NetworkDirection direction) {
        this.receives = receives;
        this.direction = direction;
    }

    /**
     * Forge also has noArg() for targets that take no input.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input);
    }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> input;

        private PacketTarget(PacketDistributor<?> distributor, Supplier<?> input) {
            this.distributor = distributor;
            this.input = input;
        }

        public NetworkDirection getDirection() { return distributor.direction; }

        /** Host-facing: whether this player is among the targets. */
        @SuppressWarnings("unchecked")
        public boolean reaches(ServerPlayer player) {
            return ((PacketDistributor<Object>) distributor).receives.test(input.get(), player);
        }
    }

    public static final class TargetPoint {
        @Nullable
        private final ServerPlayer excluded;
        private final double x;
        private final double y;
        private final double z;
        private final double r2;
        private final ResourceKey<Level> dim;

        public TargetPoint(@Nullable ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this(null, x, y, z, r2, dim);
        }
    }
}
