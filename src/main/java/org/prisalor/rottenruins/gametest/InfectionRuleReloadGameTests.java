/*
 * Game tests for how infection rule files are loaded from data packs and published as evolution
 * and spread tables. The first test reads a snapshot straight from a two-pack resource manager.
 * The second drives the reload listener with a barrier and executors that run in place, then
 * checks that a failure leaves the published snapshot untouched. The third adds a temporary world
 * pack to a live server and reloads through it, then queries EvolutionManager and
 * BlockSpreadManager. Every test writes its JSON into temporary directories through the helpers at
 * the bottom and deletes them in a finally block, and the live test also restores the original
 * pack selection.
 */
package org.prisalor.rottenruins.gametest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadTarget;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionTarget;
import org.prisalor.rottenruins.core.infection.evolution.InfectionFallback;
import org.prisalor.rottenruins.core.infection.rules.InfectionRules;
import org.prisalor.rottenruins.core.infection.rules.RuleIndex;
import org.prisalor.rottenruins.gameplay.infection.blockspread.BlockSpreadManager;
import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.platform.forge.infection.InfectionRuleReloadListener;

@GameTestHolder(value = "rotten_ruins")
@PrefixGameTestTemplate(false)
public final class InfectionRuleReloadGameTests {
    /**
     * Rule type shared by every generated rule and by every query, so test entries never collide
     * with the built-in rule types.
     */
    private static final ResourceLocation TEST_TYPE = ResourceLocation.parse("rotten_ruins:reload_test");

    /** Later data packs replace resources at the same path; nested IDs and snapshots must be independent. */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_resources")
    public static void packPriorityNestedPathsAndImmutableSnapshots(GameTestHelper helper) throws IOException {
        // Fixture directory for both packs; the finally block deletes it even when a check throws.
        Path root = Files.createTempDirectory("rr-rule-priority-");
        try {
            Path low = root.resolve("low");
            Path high = root.resolve("high");
            // Both packs hold the same resource path, and "high" is listed after "low", so the
            // test expects the sheep rule from "high" to win.
            write(low, "data/test/infcore_evolution/default.json", evolution("minecraft:pig"));
            write(high, "data/test/infcore_evolution/default.json", evolution("minecraft:sheep"));
            // The subdirectory checks that rule discovery descends below the top rule folder; the
            // snapshot must end up with exactly one spread rule.
            write(high, "data/test/infcore_blockspread/nested/rule.json", spread("minecraft:gold_block"));

            try (MultiPackResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA,
                    List.of(new PathPackResources("low", low, false),
                            new PathPackResources("high", high, false)))) {
                // Parses the rules from this manager directly, with no server reload.
                InfectionRules.Snapshot snapshot = InfectionRuleReloadListener.read(resources);
                // Lookup keyed by the type string and the source id; a missing entry would throw
                // on the next line.
                EvolutionEntry entry = snapshot.evolution().get(TEST_TYPE.toString(), "minecraft:cow");
                helper.m_246336_("minecraft:sheep".equals(entry.results().get(0).target()),
                        "The higher-priority pack must replace the same resource path");
                helper.m_246336_(snapshot.spread().size() == 1, "Discover nested rule paths");

                // The builder starts from the snapshot's rules; adding a second key gives it 2
                // entries while the snapshot itself must still report 1.
                RuleIndex.Builder<EvolutionEntry> builder = snapshot.evolution().toBuilder();
                builder.put("test:new", "minecraft:cow", entry);
                helper.m_246336_(snapshot.evolution().size() == 1 && builder.build().size() == 2,
                        "Building changes must not mutate the active snapshot");
                boolean immutable = false;
                try {
                    // Only an UnsupportedOperationException sets the flag; a list that clears
                    // without error leaves it false.
                    entry.results().clear();
                } catch (UnsupportedOperationException expected) {
                    immutable = true;
                }
                helper.m_246336_(immutable, "Rule target lists must be immutable");
            }
            helper.m_177412_();
        } finally {
            // The fixture and the allowed root are the same path here, so the containment check in
            // deleteFixture always passes.
            deleteFixture(root, root);
        }
    }

    /** A failed load must report and keep both previously active tables; it must not mix old and new rules. */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_resources")
    public static void malformedFilesRetainBothActiveTables(GameTestHelper helper) throws IOException {
        Path root = Files.createTempDirectory("rr-rule-errors-");
        // Kept so the reference check below can detect any publish, and restored in finally.
        InfectionRules.Snapshot original = InfectionRules.current();
        try {
            write(root, "data/test/infcore_evolution/default.json", evolution("minecraft:pig"));
            // Failures covered, in order: unparseable JSON, an object with no entries, a null
            // entry, an invalid id, a negative weight, and two weights whose sum goes past
            // Integer.MAX_VALUE (2147483647 + 1).
            List<String> invalidFiles = List.of(
                    "{broken",
                    "{}",
                    "{\"entries\":[null]}",
                    spread("INVALID ID"),
                    spread("minecraft:stone").replace("\"weight\":1", "\"weight\":-1"),
                    "{\"entries\":[{\"type\":\"test:type\",\"source\":\"minecraft:stone\",\"results\":[" +
                            "{\"target\":\"minecraft:stone\",\"weight\":2147483647},{\"target\":\"minecraft:stone\",\"weight\":1}]}]}");

            // Each pass overwrites the same bad.json while the valid evolution file stays in
            // place, so every failure happens next to a table that would load on its own.
            for (String invalid : invalidFiles) {
                write(root, "data/test/infcore_blockspread/bad.json", invalid);
                try (MultiPackResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA,
                        List.of(new PathPackResources("bad-test-pack", root, false)))) {
                    boolean failed = false;
                    try {
                        // The barrier completes at once with the prepared value, and both
                        // executors are Runnable::run, so the whole reload runs on this thread and
                        // join either returns or throws CompletionException.
                        new InfectionRuleReloadListener().m_5540_(new PreparableReloadListener.PreparationBarrier() {
                            @Override
                            public <T> CompletableFuture<T> m_6769_(T prepared) {
                                return CompletableFuture.completedFuture(prepared);
                            }
                        }, resources, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_,
                                Runnable::run, Runnable::run).join();
                    } catch (CompletionException expected) {
                        // Counts as failed only when the cause's message names the bad file's
                        // resource path; if no exception is thrown, the flag stays false.
                        failed = expected.getCause().getMessage()
                                .contains("data/test/infcore_blockspread/bad.json");
                    }
                    helper.m_246336_(failed, "Reject invalid rules with the file's resource path");
                    // Reference comparison: any newly published snapshot, even one holding only
                    // the valid evolution table, would be a different object.
                    helper.m_246336_(InfectionRules.current() == original,
                            "A bad spread file must not publish even the valid evolution table");
                }
            }
            helper.m_177412_();
        } finally {
            // Restores the captured snapshot whatever the loop did.
            InfectionRules.publish(original);
            deleteFixture(root, root);
        }
    }

    /** Enabling a temporary world pack reloads the rule managers; later overrides, removals and failures are checked. */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_resources", m_177042_ = 1200)
    public static void worldPackReloadEditsRemovalsAndFailureRecovery(GameTestHelper helper) throws IOException {
        MinecraftServer server = helper.m_177100_().m_7654_();
        // The fixture is created inside this directory so that it can be selected as "file/" plus
        // its directory name.
        Path packs = server.m_129843_(LevelResource.f_78180_);
        Files.createDirectories(packs);
        Path fixture = Files.createTempDirectory(packs, "rr-rules-test-");
        // Copied before any change so that the finally block can restore exactly this selection.
        List<String> originalPacks = List.copyOf(server.m_129891_().m_10523_());
        // Baselines taken before the pack exists; the removal checks compare against them.
        int evolutionCount = EvolutionManager.getEntryCount();
        int spreadCount = BlockSpreadManager.getEntryCount();
        ResourceLocation hallType = ResourceLocation.parse("rotten_ruins:hall_inf");
        List<InfectionFallback<EntityType<?>>> fallbacks = EvolutionManager.getFallbacks(hallType);
        // The built-in files are read once, and every override is rebuilt from them so the
        // built-in entries survive.
        JsonObject evolutionBase = readBuiltin(server.m_177941_(), "infcore_evolution/default.json");
        JsonObject spreadBase = readBuiltin(server.m_177941_(), "infcore_blockspread/default.json");

        try {
            // Pack metadata file, needed for the directory to be treated as a pack.
            write(fixture, "pack.mcmeta", "{\"pack\":{\"pack_format\":15,\"description\":\"Temporary rule reload test\"}}");
            writeOverride(fixture, "infcore_evolution/default.json", evolutionBase, evolution("minecraft:pig"));
            writeOverride(fixture, "infcore_blockspread/default.json", spreadBase, spread("minecraft:gold_block"));
            // Called before the fixture's id is added to the selection, and again in finally after
            // the fixture is deleted.
            server.m_129891_().m_10506_();
            List<String> selected = new ArrayList<>(originalPacks);
            selected.add("file/" + fixture.getFileName());
            // reloadAndWait() waits for the reload to finish before the queries run.
            reloadAndWait(server, selected);
            assertTargets(helper, "minecraft:pig", "minecraft:gold_block");

            // The second edit must replace the first: writeOverride rebuilds from the built-in
            // copy, so the pig and gold entries do not stay behind.
            writeOverride(fixture, "infcore_evolution/default.json", evolutionBase, evolution("minecraft:sheep"));
            writeOverride(fixture, "infcore_blockspread/default.json", spreadBase, spread("minecraft:diamond_block"));
            reloadAndWait(server, selected);
            assertTargets(helper, "minecraft:sheep", "minecraft:diamond_block");
            // Code-registered fallbacks were captured before any reload and must compare equal
            // after two reloads.
            helper.m_246336_(fallbacks.equals(EvolutionManager.getFallbacks(hallType)),
                    "Resource reload must preserve code-registered fallback tiers");

            // A valid evolution edit is paired with a broken spread file; the whole reload must
            // fail, and the rabbit rule must not appear.
            InfectionRules.Snapshot successful = InfectionRules.current();
            writeOverride(fixture, "infcore_evolution/default.json", evolutionBase, evolution("minecraft:rabbit"));
            write(fixture, "data/rotten_ruins/infcore_blockspread/default.json", "{broken");
            boolean failed = false;
            try {
                reloadAndWait(server, selected);
            } catch (CompletionException expected) {
                failed = true;
            }
            // Identity with the last good snapshot shows that neither table was replaced.
            helper.m_246336_(failed && successful == InfectionRules.current(),
                    "Failed live reload must retain both previously active tables");
            assertTargets(helper, "minecraft:sheep", "minecraft:diamond_block");

            // With both override files gone the built-in files show through again, so the test
            // rules disappear and the counts return to the baseline.
            Files.delete(fixture.resolve("data/rotten_ruins/infcore_evolution/default.json"));
            Files.delete(fixture.resolve("data/rotten_ruins/infcore_blockspread/default.json"));
            reloadAndWait(server, selected);
            helper.m_246336_(!EvolutionManager.hasEvolveRule(EntityType.f_20557_, TEST_TYPE)
                            && !BlockSpreadManager.hasSpreadRule(Blocks.f_50069_, TEST_TYPE),
                    "Deleting rule files from an enabled pack must remove their cached entries");
            helper.m_246336_(evolutionCount == EvolutionManager.getEntryCount()
                            && spreadCount == BlockSpreadManager.getEntryCount(),
                    "Deleting overrides must reveal the original built-in files again");
        } finally {
            // Reselects the original packs before deleting the fixture; the fixture must lie under
            // the packs directory or deleteFixture refuses.
            reloadAndWait(server, originalPacks);
            deleteFixture(fixture, packs);
            server.m_129891_().m_10506_();
        }

        // These checks run after the finally block, so they see the server with the original pack
        // selection.
        helper.m_246336_(!EvolutionManager.hasEvolveRule(EntityType.f_20557_, TEST_TYPE)
                        && !BlockSpreadManager.hasSpreadRule(Blocks.f_50069_, TEST_TYPE),
                "Disabling the pack must remove its rules, not leave stale cache entries");
        helper.m_246336_(evolutionCount == EvolutionManager.getEntryCount()
                        && spreadCount == BlockSpreadManager.getEntryCount(),
                "Restore all built-in rules");
        // After forceReload the evolution count must still equal the baseline taken at the start.
        EvolutionManager.forceReload();
        helper.m_246336_(evolutionCount == EvolutionManager.getEntryCount(),
                "Keep the forceReload compatibility entry point");
        helper.m_177412_();
    }

    /** Runs queued server tasks while waiting, since the reload applies its result on this thread. */
    private static void reloadAndWait(MinecraftServer server, List<String> packs) {
        // The server thread's queue is drained until the future is done, and join then returns or
        // rethrows a failure as CompletionException.
        CompletableFuture<?> future = server.m_129861_(packs);
        server.m_18701_(future::isDone);
        future.join();
    }

    /**
     * Compares the first result of each rule for TEST_TYPE; get(0) throws if a rule has no
     * results.
     */
    private static void assertTargets(GameTestHelper helper, String entity, String block) {
        helper.m_246336_(entity.equals(EvolutionManager.getEvolutionTargets(EntityType.f_20557_, TEST_TYPE)
                        .get(0).target()),
                "Queries must see the new evolution rule after server reload");
        helper.m_246336_(block.equals(BlockSpreadManager.getSpreadTargets(Blocks.f_50069_, TEST_TYPE)
                        .get(0).target()),
                "Queries must see the new spread rule after server reload");
    }

    /**
     * The path is relative to the rotten_ruins namespace, so "infcore_evolution/default.json"
     * becomes rotten_ruins:infcore_evolution/default.json.
     */
    private static JsonObject readBuiltin(ResourceManager resources, String path) throws IOException {
        try (Reader reader = resources.m_215593_(ResourceLocation.parse("rotten_ruins:" + path)).m_215508_()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void writeOverride(Path root, String path, JsonObject base, String addition)
            throws IOException {
        // A deep copy keeps the cached base unchanged, so each call yields the built-in entries
        // plus exactly one test entry and never accumulates earlier additions.
        JsonObject copy = base.deepCopy();
        JsonArray entries = copy.getAsJsonArray("entries");
        // Only the first entry of the generated JSON is taken; evolution() and spread() always
        // produce exactly one.
        entries.add(JsonParser.parseString(addition).getAsJsonObject().getAsJsonArray("entries").get(0));
        write(root, "data/rotten_ruins/" + path, copy.toString());
    }

    /**
     * One cow rule of type TEST_TYPE with a single result of weight 1 and "replace" set to true.
     */
    private static String evolution(String target) {
        return "{\"replace\":true,\"entries\":[{\"type\":\"" + TEST_TYPE +
                "\",\"source\":\"minecraft:cow\",\"keepNbt\":true,\"keepEquipment\":true," +
                "\"results\":[{\"target\":\"" + target + "\",\"weight\":1}]}]}";
    }

    /**
     * One stone rule of type TEST_TYPE with a single result of weight 1; the negative-weight case
     * above edits this exact "\"weight\":1" text, so changing the format breaks that case.
     */
    private static String spread(String target) {
        return "{\"entries\":[{\"type\":\"" + TEST_TYPE + "\",\"source\":\"minecraft:stone\"," +
                "\"dropResources\":true,\"results\":[{\"target\":\"" + target + "\",\"weight\":1}]}]}";
    }

    /**
     * Parent directories are created first, and Files.writeString truncates an existing file, so
     * repeated writes to the same path replace its content.
     */
    private static void write(Path root, String name, String text) throws IOException {
        Path file = root.resolve(name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static void deleteFixture(Path fixture, Path allowedRoot) throws IOException {
        // Both paths are made absolute and normalized before the prefix check, so a relative path
        // or ".." segments cannot slip outside the allowed root.
        if (!fixture.toAbsolutePath().normalize().startsWith(allowedRoot.toAbsolutePath().normalize())) {
            throw new IOException("Fixture is outside the expected test directory");
        }
        try (Stream<Path> paths = Files.walk(fixture)) {
            // In reverse order every child path sorts before its parent directory, so each
            // directory is already empty when it is deleted.
            for (Path path : paths.sorted(Comparator.<Path>reverseOrder()).toList()) {
                Files.deleteIfExists(path);
            }
        }
    }
}
