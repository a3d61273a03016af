/*
 * Holds the single Services implementation through which story code sends messages and loads,
 * saves and copies player memory.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.Objects;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.core.story.StoryMemory;

/** Holds the story services, which may be installed only once. */
public final class StoryRuntime {
    public interface Services {
        void send(ServerPlayer player, StoryMessage message);

        StoryMemory loadMemory(Player player);

        void saveMemory(Player player, StoryMemory memory);

        void copyMemory(Player original, Player replacement, Set<String> onceKeys);
    }
    private static volatile Services services;
    private StoryRuntime() {}
    /**
     * Synchronized so two concurrent installs cannot both pass the null check; a second install or
     * a null value throws.
     */
    public static synchronized void install(Services value) {
        if (services != null) throw new IllegalStateException("Story runtime already installed");
        services = Objects.requireNonNull(value);
    }
    public static Services services() {
        // Any story call made before install fails here with IllegalStateException.
        if (services == null) throw new IllegalStateException("Story runtime is not installed");
        return services;
    }
}
