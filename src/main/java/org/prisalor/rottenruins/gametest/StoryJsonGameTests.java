/*
 * Runs the story data pipeline end to end inside the game-test harness. JSON text is parsed into
 * story definitions and rules and published as a StoryCatalog snapshot. From there it is encoded
 * into packet tags, scheduled by the director, and persisted inside a fleshbed block entity. The
 * catalog is global state shared by all three tests, so each test captures the current snapshot
 * first and republishes it in a finally block. Pack loading goes through write to lay files out,
 * resources to stack a low and a high pack, and reload to run the listener to completion on the
 * calling thread.
 */
package org.prisalor.rottenruins.gametest;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.core.story.StoryRule;
import org.prisalor.rottenruins.gameplay.story.StoryCatalog;
import org.prisalor.rottenruins.gameplay.story.StoryDefinition;
import org.prisalor.rottenruins.gameplay.story.StoryDirector;
import org.prisalor.rottenruins.overworld.registry.blockentity.FleshbedBlockEntity;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;
import org.prisalor.rottenruins.platform.forge.story.StoryJsonLoader;
import org.prisalor.rottenruins.platform.forge.story.StoryReloadListener;
import org.prisalor.rottenruins.platform.minecraft.story.StoryPacketCodec;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class StoryJsonGameTests {
    /**
     * Relies on the currently published catalog holding rotten_ruins:fleshbed, whose duration
     * feeds both the hand-built save and the expected end time.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_json")
    public static void ritualSnapshotSurvivesSaveAndCatalogChange(GameTestHelper helper) {
        StoryDefinition story = StoryCatalog.snapshot().stories()
                .get(ResourceLocation.parse("rotten_ruins:fleshbed"));
        // This encoded tag is the reference that every later read of StorySnapshot is compared
        // against with equals.
        CompoundTag snapshot = StoryPacketCodec.encode(story, 1000L, UUID.randomUUID());
        CompoundTag saved = new CompoundTag();
        saved.m_128405_("Fed", 128);
        saved.m_128356_("StartTime", 1_000L);
        saved.m_128405_("RitualTicks", story.durationTicks());
        saved.m_128365_("StorySnapshot", snapshot);
        BlockState state = CorruptionBlocks.FLESHBED.get().m_49966_();
        // A second, separate instance is loaded from the written tag, so the checks see only what
        // survived serialization and not fields left in memory.
        FleshbedBlockEntity original = new FleshbedBlockEntity(BlockPos.f_121853_, state);
        original.m_142466_(saved);
        CompoundTag onDisk = original.m_187480_();
        FleshbedBlockEntity restored = new FleshbedBlockEntity(BlockPos.f_121853_, state);
        restored.m_142466_(onDisk);
        // The expected end is StartTime plus RitualTicks; for a 600-tick story started at 1000 it
        // would be 1600.
        helper.m_246336_(restored.endTime() == 1_000 + story.durationTicks(), "Saved ritual retains JSON duration");
        helper.m_246336_(restored.m_187480_().m_128469_("StorySnapshot").equals(snapshot),
                "Text/options/timestamps survive actual BE serialization");
        StoryCatalog.Snapshot previous = StoryCatalog.snapshot();
        try {
            // An empty catalog stands in for a reload that removed every story; the finally block
            // puts the previous snapshot back so later tests still find their definitions.
            StoryCatalog.publish(new StoryCatalog.Snapshot(Map.of(), java.util.List.of()));
            helper.m_246336_(restored.endTime() == original.endTime(), "Catalog replacement cannot retime running ritual");
            helper.m_246336_(restored.m_187480_().m_128469_("StorySnapshot").equals(snapshot),
                    "Ritual playback does not depend on live catalog");
        } finally {
            StoryCatalog.publish(previous);
        }
        // Stripping both keys makes the tag look like a save written before stories came from
        // JSON. The instance is then reloaded, and 1800 is StartTime 1000 plus an 800-tick
        // fallback.
        onDisk.m_128473_("RitualTicks");
        onDisk.m_128473_("StorySnapshot");
        restored.m_142466_(onDisk);
        helper.m_246336_(restored.endTime() == 1_800L, "Pre-JSON saves retain legacy 800-tick ritual");
        helper.m_177412_();
    }

    /**
     * Nested path in namespace test; write places the matching file at
     * data/test/stories/nested/demo.json.
     */
    private static final ResourceLocation ID = ResourceLocation.parse("test:nested/demo");
    /**
     * The top-level font, timing, shadow, entry speed and distance act as defaults for every page.
     * The second page overrides the font and adds an exit speed and an angle, so merging can be
     * checked per field. The first page's text is a translate component.
     */
    private static final String STORY = """
            {"font":"wenkai","timing":"autoplay","shadow":false,"entry_speed":7,"placement":{"distance":2},
             "pages":[{"text":{"translate":"rotten_ruins.story.opening"},"hold_ticks":100},
                      {"text":{"text":"second"},"font":"mashan","exit_speed":12,"placement":{"angle":45}}]}
            """;
    /**
     * The rule fires on event "test" after a 2-tick delay, with a 100-tick cooldown and a once
     * key, and only while flag test:ready is set. Its single choice is the demo story.
     */
    private static final String RULE = """
            {"event":"test","delay_ticks":2,"cooldown_ticks":100,"once_key":"test:once",
             "conditions":{"required_flags":["test:ready"]},"choices":[{"story":"test:nested/demo"}]}
            """;

    /**
     * Checks pack override order, default merging, rejection of bad files without partial
     * publishing, cross-reference checks, and removal of stale entries.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_json")
    public static void overridesValidationAndAtomicReload(GameTestHelper helper) throws Exception {
        Path root = Files.createTempDirectory("rr-story-json-");
        StoryCatalog.Snapshot before = StoryCatalog.snapshot();
        try {
            Path bottom = root.resolve("low");
            Path top = root.resolve("high");
            // The low pack says hold_ticks 50 and the high pack says 100, so reading 100 later
            // proves the higher pack won the same path.
            write(bottom, "stories/nested/demo.json", STORY.replace("\"hold_ticks\":100", "\"hold_ticks\":50"));
            write(top, "stories/nested/demo.json", STORY);
            write(top, "story_rules/demo.json", RULE);
            try (MultiPackResourceManager manager = resources(bottom, top)) {
                reload(manager);
                StoryCatalog.Snapshot loaded = StoryCatalog.snapshot();
                helper.m_246336_(loaded.stories().get(ID).pages().get(0).holdTicks() == 100, "Higher pack wins exact nested path");
                StoryDefinition.Page second = loaded.stories().get(ID).pages().get(1);
                // Distance 2 comes from the story-level placement and angle 45 from the page, so
                // both must survive the merge.
                helper.m_246336_(second.placement().distance() == 2D && second.placement().angle() == 45F,
                        "Page placement merges top-level defaults");
                // The font comes from the page itself, while shadow false is inherited from the
                // story level.
                helper.m_246336_(second.font().m_135815_().equals("mashan") && !second.shadow(), "Page options override inherited values");
                boolean exactPathMap = false;
                try {
                    // A published map that allows clear would let callers mutate the live catalog;
                    // only the thrown exception marks the check as passed.
                    loaded.stories().clear();
                } catch (UnsupportedOperationException ignored) {
                    exactPathMap = true;
                }
                helper.m_246336_(exactPathMap, "Published maps immutable");
            }
            // The variants are malformed JSON, an empty object, a zero speed, a misspelled key,
            // fractional ticks and an unknown timing mode. Each one must fail the reload.
            for (String invalid : java.util.List.of(
                    "{broken", "{}", STORY.replace("\"entry_speed\":7", "\"entry_speed\":0"),
                    STORY.replace("\"shadow\":false", "\"shdaow\":false"),
                    STORY.replace("\"hold_ticks\":100", "\"hold_ticks\":1.5"),
                    STORY.replace("\"autoplay\"", "\"clocked\""))) {
                write(top, "stories/nested/demo.json", invalid);
                StoryCatalog.Snapshot current = StoryCatalog.snapshot();
                boolean rejected = false;
                try (MultiPackResourceManager manager = resources(bottom, top)) {
                    reload(manager);
                } catch (Exception expected) {
                    rejected = true;
                    helper.m_246336_(expected.toString().contains("stories/nested/demo.json"), "Diagnostic includes source path");
                }
                // Identity comparison with == proves the failed reload published nothing at all,
                // not even an equal copy.
                helper.m_246336_(rejected && StoryCatalog.snapshot() == current, "Invalid reload preserves entire old snapshot");
            }
            write(top, "stories/nested/demo.json", STORY);
            write(top, "story_rules/demo.json", RULE.replace("test:nested/demo", "test:missing"));
            boolean missingReference = false;
            // read is called directly instead of reload, so the catalog is untouched. Only
            // IllegalArgumentException counts; any other exception escapes and fails the test.
            try (MultiPackResourceManager manager = resources(bottom, top)) { StoryReloadListener.read(manager); }
            catch (IllegalArgumentException expected) { missingReference = true; }
            helper.m_246336_(missingReference, "Unknown cross-reference rejected");
            // With the rule file gone and the high pack's story disabled, the low pack's demo.json
            // is still present. An empty catalog therefore shows that a disabled higher entry also
            // hides the lower one.
            Files.delete(top.resolve("data/test/story_rules/demo.json"));
            write(top, "stories/nested/demo.json", "{\"enabled\":false}");
            try (MultiPackResourceManager manager = resources(bottom, top)) {
                reload(manager);
                helper.m_246336_(StoryCatalog.snapshot().stories().isEmpty() && StoryCatalog.snapshot().rules().isEmpty(),
                        "Disable/delete removes stale definitions and rules");
            }
            helper.m_177412_();
        } finally {
            StoryCatalog.publish(before);
            // Reverse ordering visits children before their parents, so each directory is already
            // empty when it is deleted.
            try (var paths = Files.walk(root)) {
                for (Path path : paths.sorted(java.util.Comparator.reverseOrder()).toList()) Files.deleteIfExists(path);
            }
        }
    }

    /**
     * Uses a detached server player to check flag gating, delay, duplicate blocking, once keys,
     * cooldown, packet contents, clocked timelines and the story commands.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "story_json")
    public static void schedulingFlagsMemoryAndPacketOptions(GameTestHelper helper) {
        StoryCatalog.Snapshot before = StoryCatalog.snapshot();
        ServerPlayer player = new ServerPlayer(helper.m_177100_().m_7654_(), helper.m_177100_(), new GameProfile(UUID.randomUUID(), "story-json"));
        // The listener is constructed only for its effect on the player, so that code sending to
        // this player has a connection to use.
        new ServerGamePacketListenerImpl(player.f_8924_, new Connection(PacketFlow.SERVERBOUND), player);
        try {
            // Definitions are parsed straight from the constants, bypassing packs, and published
            // as a one-story catalog.
            StoryDefinition story = StoryJsonLoader.story(ID, JsonParser.parseString(STORY).getAsJsonObject());
            StoryRule rule = StoryJsonLoader.rule(ResourceLocation.parse("test:rule"), JsonParser.parseString(RULE).getAsJsonObject());
            StoryCatalog.publish(new StoryCatalog.Snapshot(Map.of(ID, story), java.util.List.of(rule)));
            helper.m_246336_(!StoryDirector.trigger(player, "test", StoryDirector.context(player)), "Flags gate trigger");
            StoryDirector.flag(player, "test:ready", true);
            helper.m_246336_(StoryDirector.trigger(player, "test", StoryDirector.context(player)), "Enabled flag permits trigger");
            helper.m_246336_(!StoryDirector.trigger(player, "test", StoryDirector.context(player)), "Duplicate pending job blocked");
            // With a delay of 2, one tick must leave the job pending; the second tick below runs
            // it.
            StoryDirector.tick(player);
            helper.m_246336_(StoryDirector.pendingCount(player) == 1, "Delay counts player ticks");
            // The catalog is emptied before the job runs, so the job can only succeed with the
            // definition captured at trigger time.
            StoryCatalog.publish(new StoryCatalog.Snapshot(Map.of(), java.util.List.of()));
            StoryDirector.tick(player);
            helper.m_246336_(StoryDirector.previous(player, "test:rule").equals(ID.toString()), "Delayed job keeps definition across reload");
            StoryCatalog.publish(new StoryCatalog.Snapshot(Map.of(ID, story), java.util.List.of(rule)));
            helper.m_246336_(!StoryDirector.trigger(player, "test", StoryDirector.context(player)), "Consumed once key persists");
            CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
            // Removing the once key from PlayerPersisted isolates the 100-tick cooldown as the
            // only thing still blocking.
            persisted.m_128473_("test:once");
            helper.m_246336_(!StoryDirector.trigger(player, "test", StoryDirector.context(player)), "Cooldown still blocks after once flag cleared");
            CompoundTag packet = StoryPacketCodec.encode(story, 100L, UUID.randomUUID());
            // The 10 is the NBT compound tag type, so only compound entries are read back.
            var entries = packet.m_128437_("entries", 10);
            helper.m_246336_(entries.size() == 2 && !entries.m_128728_(0).m_128471_("shadow"), "Multi-page/options sent atomically");
            helper.m_246336_(entries.m_128728_(0).m_128457_("entry_speed") == 7F && entries.m_128728_(1).m_128457_("exit_speed") == 12F,
                    "Page speeds encoded");
            helper.m_246336_(entries.m_128728_(0).m_128461_("text").contains("\"translate\""), "Network preserves localization keys");
            // Page durations are 80 and 120, totalling 200 ticks. Starting at 1000, the second
            // page must begin at 1000 + 80 = 1080.
            StoryDefinition clocked = StoryJsonLoader.story(ID, JsonParser.parseString("""
                    {"timing":"clocked","pages":[{"text":"one","duration_ticks":80},{"text":"two","duration_ticks":120}]}
                    """).getAsJsonObject());
            var timeline = StoryPacketCodec.encode(clocked, 1_000L, UUID.randomUUID()).m_128437_("entries", 10);
            helper.m_246336_(clocked.durationTicks() == 200 && timeline.m_128728_(1).m_128454_("startTime") == 1_080L,
                    "Unequal clocked page durations retain exact server timeline");
            CommandDispatcher<CommandSourceStack> dispatcher = player.f_8924_.m_129892_().m_82094_();
            CommandSourceStack source = player.m_20203_().m_81325_(2);
            try {
                // Each command must return 1. A syntax error is rethrown as AssertionError so the
                // test fails with the parse error as its cause.
                helper.m_246336_(dispatcher.execute("rotten_ruins story play @s test:nested/demo", source) == 1,
                        "Play command accepts catalog ID");
                helper.m_246336_(dispatcher.execute("rotten_ruins story list", source) == 1, "List command reflects catalog");
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException error) {
                throw new AssertionError(error);
            }
            helper.m_177412_();
        } finally {
            // Pending jobs for the throwaway player are cancelled before the previous catalog is
            // restored.
            StoryDirector.cancel(player);
            StoryCatalog.publish(before);
        }
    }

    /**
     * Later packs in the list override earlier ones for the same resource path, which makes "high"
     * win over "low".
     */
    private static MultiPackResourceManager resources(Path bottom, Path top) {
        return new MultiPackResourceManager(PackType.SERVER_DATA, java.util.List.of(
                new PathPackResources("low", bottom, false), new PathPackResources("high", top, false)));
    }

    /**
     * Every path lands under namespace test, missing directories are created, and an existing file
     * is overwritten.
     */
    private static void write(Path root, String path, String text) throws Exception {
        Path file = root.resolve("data/test/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    // Runs the listener synchronously through a pass-through barrier.
    private static void reload(ResourceManager manager) {
        // Both executors run inline, so preparation and application finish before join returns.
        // join rethrows a listener failure wrapped in CompletionException, whose text carries the
        // cause's text that the diagnostic check searches.
        new StoryReloadListener().m_5540_(new PreparableReloadListener.PreparationBarrier() {
            // The barrier hands back an already completed future, so the apply stage never waits
            // on other listeners.
            @Override public <T> java.util.concurrent.CompletableFuture<T> m_6769_(T value) { return java.util.concurrent.CompletableFuture.completedFuture(value); }
        }, manager, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_, Runnable::run, Runnable::run).join();
    }
}
