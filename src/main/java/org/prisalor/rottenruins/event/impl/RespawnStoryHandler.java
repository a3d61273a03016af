/*
 * Tracks player deaths across respawns to feed the respawn story. The death handler stores a cause
 * label and a death tick on the dying player. On cloning, the nested story state under
 * PlayerPersisted is carried to the new player object; for a death clone, its counters are also
 * updated from those two values and the state is marked pending. The respawn handler consumes the
 * pending flag once and triggers the respawn story with the stored counters.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.gameplay.story.StoryDirector;

@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RespawnStoryHandler {
    public static final String STATE = "rotten_ruins:respawn_story";
    private static final String CAUSE = "rotten_ruins:death_story_cause";
    private static final String DEATH_TIME = "rotten_ruins:death_story_time";
    /**
     * This is the largest gap in ticks between two deaths that still extends the streak.
     */
    private static final int RAPID_DEATH_TICKS = 3600;

    private RespawnStoryHandler() {
    }

    /**
     * Lowest priority lets other handlers cancel the death first, so a cancelled death records no
     * cause.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        StoryDirector.cancel(player);
        String cause = "normal";
        DamageSource source = event.getSource();
        // The checks run in order: a fall caused by a mob is recorded as "fall", not "mob".
        if (source.m_269533_(DamageTypeTags.f_268549_)) {
            cause = "fall";
        } else if (source.m_276093_(DamageTypes.f_268722_)) {
            cause = "drown";
        } else if (source.m_7639_() instanceof Mob) {
            cause = "mob";
        }
        player.getPersistentData().m_128359_(CAUSE, cause);
        player.getPersistentData().m_128356_(DEATH_TIME, player.f_8924_.m_129783_().m_46467_());
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        StoryDirector.cancel(player);
        StoryDirector.copyMemory(event.getOriginal(), player);
        CompoundTag old = event.getOriginal().getPersistentData();
        CompoundTag state = old.m_128469_("PlayerPersisted").m_128469_(STATE).m_6426_();
        // Non-death clones carry the state over only when it is non-empty, and they count no
        // death.
        if (!event.isWasDeath()) {
            if (!state.m_128456_()) {
                CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
                persisted.m_128365_(STATE, state);
                player.getPersistentData().m_128365_("PlayerPersisted", persisted);
            }
            return;
        }
        // Falls back to the current time when the dying player has no recorded tick.
        long now = old.m_128441_(DEATH_TIME)
                ? old.m_128454_(DEATH_TIME)
                : player.f_8924_.m_129783_().m_46467_();
        // On the first recorded death previousDeaths is 0, so streak becomes 1 and interval becomes
        // Integer.MAX_VALUE.
        long elapsed = now - state.m_128454_("lastDeath");
        int previousDeaths = state.m_128451_("deaths");
        // For example, with a previous death at 10000, a death at 12000 gives an elapsed time of
        // 2000, which is within 3600, so the streak grows by one. A death at 15000 instead
        // restarts the streak at 1, and a negative elapsed time also restarts it.
        state.m_128405_("streak", previousDeaths <= 0 || elapsed < 0 || elapsed > RAPID_DEATH_TICKS
                ? 1
                : Math.min(1000000, state.m_128451_("streak") + 1));
        // The death count and the streak are both capped at one million.
        state.m_128405_("deaths", Math.min(1000000, previousDeaths + 1));
        state.m_128356_("lastDeath", now);
        // Besides the first death, a negative elapsed time also stores Integer.MAX_VALUE, and long
        // gaps are clamped to the int range.
        state.m_128405_("interval", previousDeaths == 0 || elapsed < 0
                ? Integer.MAX_VALUE
                : (int) Math.min(Integer.MAX_VALUE, elapsed));
        state.m_128359_("cause", old.m_128441_(CAUSE) ? old.m_128461_(CAUSE) : "normal");
        // Set last, so the respawn handler knows a fresh death is waiting to be told.
        state.m_128379_("pending", true);
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128365_(STATE, state);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        // Leaving the End is ignored, so the story only follows an ordinary respawn.
        if (event.isEndConquered() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag state = state(player);
        if (!state.m_128471_("pending")) {
            return;
        }
        // Cleared before triggering, which makes the story fire once per recorded death.
        state.m_128379_("pending", false);
        StoryDirector.trigger(player, "respawn", StoryDirector.context(player,
                state.m_128451_("deaths"), state.m_128451_("streak"), state.m_128451_("interval"),
                state.m_128461_("cause")));
    }

    private static CompoundTag state(ServerPlayer player) {
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128469_(STATE);
    }
}
