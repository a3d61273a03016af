package org.prisalor.rottenruins.event.impl;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.gameplay.story.StoryDirector;

/**
 * Triggers the login story for every player that logs in.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FirstJoinStoryHandler {
    private static final String DELAY = "rotten_ruins:opening_story_delay";

    private FirstJoinStoryHandler() {
    }

    /**
     * This runs on every login, not only the first, because no flag is checked before the story is
     * triggered.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Drop any stored delay marker; the story is triggered right away.
        player.getPersistentData().m_128473_(DELAY);
        // Any story already running is cancelled first, so the login story starts from a clean
        // state.
        StoryDirector.cancel(player);
        StoryDirector.trigger(player, "login", StoryDirector.context(player));
    }
}
