/*
 * Game tests for the story system: they build bare server players, fire the login, death, clone
 * and respawn handlers directly, and step StoryDirector.tick by hand. Checks read the
 * pending-trigger count, the last caption on a channel, and tags stored under "PlayerPersisted". A
 * saved session is modelled by copying that compound onto a new player, and a death by the respawn
 * helper's handler chain. The command test runs story commands through the server dispatcher and
 * checks the count each returns.
 */
package org.prisalor.rottenruins.gametest;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.event.impl.FirstJoinStoryHandler;
import org.prisalor.rottenruins.event.impl.RespawnStoryHandler;
import org.prisalor.rottenruins.gameplay.story.StoryDirector;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class StoryTextGameTests {
    /**
     * Each call makes a new player with a random UUID, so players in one test never share identity
     * or stored data.
     */
    private static ServerPlayer player(GameTestHelper helper) {
        ServerPlayer player = new ServerPlayer(
                helper.m_177100_().m_7654_(), helper.m_177100_(), new GameProfile(UUID.randomUUID(), "story-test")
        );
        // Only the constructor's effect on the player is wanted here; the listener reference is
        // not kept.
        new ServerGamePacketListenerImpl(helper.m_177100_().m_7654_(), new Connection(PacketFlow.SERVERBOUND), player);
        return player;
    }

    /**
     * Only the story director advances, not the level, so a delay of N ticks takes exactly N
     * calls; the opening test's 59 and then 1 bracket a 60-tick delay.
     */
    private static void tick(ServerPlayer player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            StoryDirector.tick(player);
        }
    }

    /**
     * Respawn bookkeeping such as "deaths", "streak" and "lastDeath" sits under "PlayerPersisted",
     * the compound the tests copy between players.
     */
    private static CompoundTag respawnState(ServerPlayer player) {
        return player.getPersistentData().m_128469_("PlayerPersisted")
                .m_128469_("rotten_ruins:respawn_story");
    }

    /**
     * Runs the three handler calls in death, clone, respawn order on a fresh player: the clone is
     * flagged true (a death) and the respawn false (not an End return). Later checks must use the
     * returned player, not the original.
     */
    private static ServerPlayer respawn(GameTestHelper helper, ServerPlayer original, DamageSource source) {
        RespawnStoryHandler.death(new LivingDeathEvent(original, source));
        ServerPlayer restored = player(helper);
        RespawnStoryHandler.clonePlayer(new PlayerEvent.Clone(restored, original, true));
        RespawnStoryHandler.respawn(new PlayerEvent.PlayerRespawnEvent(restored, false));
        return restored;
    }

    /**
     * Each of the four presets returns 1, "all" returns 4 (one per preset), and an unknown preset
     * must throw rather than return a count.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_text")
    public static void fontPreviewAndCustomTextCommands(GameTestHelper helper) throws CommandSyntaxException {
        ServerPlayer player = player(helper);
        CommandSourceStack source = player.m_20203_().m_81325_(2);
        CommandDispatcher<CommandSourceStack> dispatcher = helper.m_177100_().m_7654_().m_129892_().m_82094_();
        for (String font : new String[]{"default", "wenkai", "xiaowei", "mashan"}) {
            helper.m_246336_(dispatcher.execute("rotten_ruins story preview " + font, source) == 1,
                    "Can preview font " + font);
        }
        helper.m_246336_(dispatcher.execute("rotten_ruins story preview all", source) == 4,
                "All fonts are queued for comparison");
        helper.m_246336_(dispatcher.execute("rotten_ruins story show_font @s 5 0 wenkai 测试文字", source) == 1,
                "Custom text supports a font preset");
        helper.m_246336_(dispatcher.execute("rotten_ruins story append_font @s 5 0 mashan 下一段", source) == 1,
                "Queued text supports a different font");
        helper.m_246336_(dispatcher.execute("rotten_ruins story show @s 5 0 原有命令", source) == 1,
                "Original command still works");
        // The flag is set only if the dispatcher throws, so a call that returns normally fails the
        // check below.
        boolean rejected = false;
        try {
            dispatcher.execute("rotten_ruins story preview missing_font", source);
        } catch (CommandSyntaxException ignored) {
            rejected = true;
        }
        helper.m_246336_(rejected, "Unknown presets are rejected clearly");
        helper.m_177412_();
    }

    /**
     * The opening waits 60 ticks after login, runs once per player, and its "seen" flag keeps a
     * restored player from scheduling it again.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_text")
    public static void openingWaitsForLoginAndDoesNotRepeat(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        FirstJoinStoryHandler.login(new PlayerEvent.PlayerLoggedInEvent(player));
        tick(player, 59);
        helper.m_246336_(!player.getPersistentData().m_128469_("PlayerPersisted")
                        .m_128471_("rotten_ruins:opening_story_seen"),
                "Wait before sending the opening");
        tick(player, 1);
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        helper.m_246336_(persisted.m_128471_("rotten_ruins:opening_story_seen"), "Opening sent after login delay");
        helper.m_246336_(StoryDirector.pendingCount(player) == 0, "Pending trigger cleared");
        // Copying the persisted compound onto a new player stands for logging back in with saved
        // data.
        ServerPlayer restored = player(helper);
        restored.getPersistentData().m_128365_("PlayerPersisted", persisted.m_6426_());
        FirstJoinStoryHandler.login(new PlayerEvent.PlayerLoggedInEvent(restored));
        helper.m_246336_(StoryDirector.pendingCount(restored) == 0, "A saved player does not schedule the scene again");
        // A different player without the flag must get exactly one pending trigger of its own.
        ServerPlayer newcomer = player(helper);
        FirstJoinStoryHandler.login(new PlayerEvent.PlayerLoggedInEvent(newcomer));
        helper.m_246336_(StoryDirector.pendingCount(newcomer) == 1,
                "Another player in the same world gets their own opening");
        helper.m_177412_();
    }

    /**
     * Traces three deaths through the caption rules (first death, rapid deaths, no repeat), then
     * checks that copied data cannot replay a caption and that an End return is not counted.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_text")
    public static void respawnStoryDelayPersistenceAndPriority(GameTestHelper helper) {
        ServerPlayer original = player(helper);
        ServerPlayer first = respawn(helper, original, original.m_269291_().m_268989_());
        // 39 ticks leave the caption unsent and the 40th sends it: two seconds at 20 ticks per
        // second.
        tick(first, 39);
        helper.m_246336_(StoryDirector.previous(first, "rotten_ruins:respawn").isEmpty(), "Wait two seconds after respawn");
        tick(first, 1);
        // The first death was a fall, yet the caption id ends in "first_0", so first-death
        // handling wins over the cause.
        helper.m_246336_(StoryDirector.previous(first, "rotten_ruins:respawn").endsWith("first_0"), "First death overrides cause");
        helper.m_246336_(StoryDirector.pendingCount(first) == 0, "Caption sends once");
        // A second respawn event on the same player must not queue the caption again.
        RespawnStoryHandler.respawn(new PlayerEvent.PlayerRespawnEvent(first, false));
        helper.m_246336_(StoryDirector.pendingCount(first) == 0, "Consumed respawn cannot repeat");

        // Dying straight after the first respawn must give a caption id containing "/rapid_",
        // whatever the cause.
        ServerPlayer second = respawn(helper, first, first.m_269291_().m_269063_());
        tick(second, 40);
        String previous = StoryDirector.previous(second, "rotten_ruins:respawn");
        helper.m_246336_(previous.contains("/rapid_"), "Rapid deaths override cause");

        // The third caption is compared with the second, which is kept in previous, so the same id
        // twice in a row fails.
        ServerPlayer third = respawn(helper, second, second.m_269291_().m_268989_());
        tick(third, 40);
        helper.m_246336_(!previous.equals(StoryDirector.previous(third, "rotten_ruins:respawn")),
                "No consecutive duplicate captions");
        helper.m_246336_(respawnState(third).m_128451_("deaths") == 3, "Death history survives player clones");

        // A reload copies the third player's stored data; its respawn event must find the story
        // already consumed.
        ServerPlayer reload = player(helper);
        reload.getPersistentData().m_128365_("PlayerPersisted",
                third.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        RespawnStoryHandler.respawn(new PlayerEvent.PlayerRespawnEvent(reload, false));
        helper.m_246336_(StoryDirector.pendingCount(reload) == 0, "Reload cannot replay consumed story");

        // The clone is flagged false and the respawn true, the End-return path, which must queue
        // nothing and keep the death count at 3.
        ServerPlayer endReturn = player(helper);
        RespawnStoryHandler.clonePlayer(new PlayerEvent.Clone(endReturn, reload, false));
        RespawnStoryHandler.respawn(new PlayerEvent.PlayerRespawnEvent(endReturn, true));
        helper.m_246336_(StoryDirector.pendingCount(endReturn) == 0, "End return is not a death");
        helper.m_246336_(respawnState(endReturn).m_128451_("deaths") == 3, "End return preserves death history");
        helper.m_177412_();
    }

    /**
     * Each cause name must select its own caption pool, and a long gap between deaths must reset
     * the streak to 1.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_text")
    public static void respawnStoryCausePools(GameTestHelper helper) {
        ServerPlayer current = player(helper);
        // A priming death makes later deaths not the first, since first-death handling overrides
        // the cause.
        current = respawn(helper, current, current.m_269291_().m_269264_());
        Zombie zombie = EntityType.f_20501_.m_20615_(helper.m_177100_());
        String[] causes = {"fall", "drown", "mob", "normal"};
        for (String cause : causes) {
            // Backdates the last death 3601 ticks, just over three minutes at 20 ticks per second,
            // which the streak check below treats as a long gap.
            respawnState(current).m_128356_("lastDeath", helper.m_177100_().m_7654_().m_129783_().m_46467_() - 3601L);
            DamageSource source = switch (cause) {
                case "fall" -> current.m_269291_().m_268989_();
                case "drown" -> current.m_269291_().m_269063_();
                case "mob" -> current.m_269291_().m_269333_(zombie);
                // The default arm serves "normal", the same source the priming death used.
                default -> current.m_269291_().m_269264_();
            };
            current = respawn(helper, current, source);
            tick(current, 40);
            helper.m_246336_(StoryDirector.previous(current, "rotten_ruins:respawn").contains("/" + cause + "_"),
                    "Correct cause pool: " + cause);
            helper.m_246336_(respawnState(current).m_128451_("streak") == 1, "Long interval resets streak");
        }
        // A canceled death event must leave no cause tag on the player.
        LivingDeathEvent canceled = new LivingDeathEvent(current, current.m_269291_().m_268989_());
        canceled.setCanceled(true);
        RespawnStoryHandler.death(canceled);
        helper.m_246336_(!current.getPersistentData().m_128441_("rotten_ruins:death_story_cause"),
                "Canceled deaths do not record cause");
        helper.m_177412_();
    }
}
