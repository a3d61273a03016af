/*
 * Drives the infection features through console runs of the host, each in a fresh game directory.
 * The tests cover the difficulty command and its selection screen, a skeleton turning into a hall
 * skeleton, cold arrows building up adaptation, and block spread by rule. The spread test also
 * reads the saved old block states back from disk. The reload test uses a custom input stream that
 * breaks a rule file between two groups of console lines.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.overworld.swarm.HallDiskStorage;

/** Infection jobs run from the console of the host. */
class InfectionJobsTest {
    @Test
    void infcoreShowsSetsAndRefusesDifficulties() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "infcore difficulty",
                "infcore difficulty set hard",
                "infcore difficulty",
                "infcore difficulty set infcore:bogus",
                "infcore difficulty set infcore:easy",
                "stop");
        // Before any set, the difficulty reads as infcore:normal. The bare "hard" given next is
        // shown as infcore:hard.
        assertTrue(run.printed("[chat] Infection difficulty: infcore:normal"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty set to infcore:hard"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty: infcore:hard"), run.out());
        // An unknown id changes nothing and lists the four known ids in this order; the next valid
        // set still succeeds.
        assertTrue(run.printed("[chat] Unknown infection difficulty: infcore:bogus (known: infcore:easy, infcore:normal, infcore:hard, infcore:incomprehensible)"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty set to infcore:easy"), run.out());
    }

    /** The scout kills the skeleton, and the bundled hall_inf rule turns it into a hall skeleton. */
    @Test
    void skeletonKilledByAScoutBecomesAHallSkeleton() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "summon rotten_ruins:scout 0 64 0", "summon minecraft:skeleton 1 64 0",
                "tick 400", "kill @e[type=minecraft:skeleton]", "kill @e[type=rotten_ruins:hall_skeleton]", "stop");
        // After 400 ticks no vanilla skeleton remains to kill, and exactly one hall skeleton does.
        assertTrue(run.printed("[chat] No entity was found"), run.out());
        assertTrue(run.printed("[chat] Killed 1 entities"), run.out());
    }

    /**
     * A hall skeleton with no target in reach shoots nothing; one 4 blocks from the player shoots every 40 ticks. Five
     * arrows (cold 2 each) adapt the player to cold; after that is cleared, the sixth (ghost, cold 1) and four more leave
     * the progress at 9, so the adaptation comes only with the eleventh.
     */
    @Test
    void hallSkeletonShootsColdArrowsAndEverySixthIsAGhost() throws Exception {
        // Each clear reports "No effect to remove" while the player is not yet adapted, and
        // "Removed effects" once the player is, so the clears read the progress at each moment.
        String clear = "effect clear @s rotten_ruins:cold_anomaly_adaptation";
        HostRun run = HostRun.console(HostRun.tempGameDir(), "summon rotten_ruins:hall_skeleton ~60 ~ ~", "tick 100",
                "kill @e[type=rotten_ruins:hall_skeleton_arrow]", "kill @e[type=rotten_ruins:hall_skeleton]",
                "effect give @s minecraft:resistance 1000 3", "summon rotten_ruins:hall_skeleton ~4 ~ ~",
                "tick 190", clear, "tick 40", clear, "tick 200", clear, "tick 40", clear, "stop");
        // The expected order is as follows. The skeleton 60 blocks away left no arrow to kill.
        // After 190 ticks at one shot per 40 ticks, four arrows give cold 8, so nothing is
        // removed. The fifth shot 40 ticks later reaches 10 and is removed. In the next 200 ticks,
        // the ghost plus four arrows give 1 + 4 × 2 = 9, so nothing is removed. The eleventh shot
        // then adapts the player. Advancement lines are filtered out.
        assertEquals(List.of("[chat] Summoned new Infected Skeleton (id 3)", "[chat] No entity was found", "[chat] Killed 1 entities",
                "[chat] Applied effect minecraft:resistance to 1 targets", "[chat] Summoned new Infected Skeleton (id 4)",
                "[chat] No effect to remove", "[chat] Removed effects from 1 targets", "[chat] No effect to remove",
                "[chat] Removed effects from 1 targets"), run.out().lines().filter(l -> l.startsWith("[chat] ") && !l.startsWith("[chat] Dev has")).toList(), run.out());
    }

    /**
     * Corruption spreads by the generated rules (stone to spread stone, grass to spread dirt); a block with no rule
     * stays. The converted blocks' old states are kept on disk.
     */
    @Test
    void corruptionSpreadsByItsRules() throws Exception {
        Path gameDir = HostRun.tempGameDir();
        // The spread_dirt at 0 64 0 touches stone, grass and obsidian. After 60000 ticks, each
        // setblock below names the block expected to be there already.
        HostRun run = HostRun.console(gameDir, "setblock 0 64 0 rotten_ruins:spread_dirt",
                "setblock 1 64 0 minecraft:stone", "setblock 0 64 1 minecraft:grass_block", "setblock 0 64 -1 minecraft:obsidian",
                "tick 60000", "setblock 1 64 0 rotten_ruins:spread_stone", "setblock 0 64 1 rotten_ruins:spread_dirt",
                "setblock 0 64 -1 minecraft:obsidian", "stop");
        // Setting a block to the state it already has prints "Could not set the block". Three such
        // lines mean the stone became spread_stone, the grass became spread_dirt, and the
        // obsidian, which has no rule, stayed.
        assertEquals(3, run.out().lines().filter("[chat] Could not set the block"::equals).count(), run.out());
        // All three positions lie in chunk (0, 0) of the overworld, so one read of that chunk's
        // file holds the old states of the converted blocks.
        Map<BlockPos, String> kept = new HallDiskStorage(gameDir.resolve("world/rotten_ruins/hall_spread/minecraft/overworld"))
                .readChunk(new ChunkPos(0, 0));
        assertEquals("minecraft:stone", kept.get(new BlockPos(1, 64, 0)), kept.toString());
        assertEquals("minecraft:grass_block", kept.get(new BlockPos(0, 64, 1)), kept.toString());
    }

    @Test
    void selectionScreenSetsTheDifficulty() throws Exception {
        // The click at 150,145 lands inside the Hard button, which spans x 113 to 313 and y 140 to
        // 160 according to the widget line below.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "infcore difficulty select", "screen", "click 150 145", "infcore difficulty", "stop");
        assertTrue(run.printed("[screen] org.prisalor.rottenruins.client.gui.DifficultySelectScreen \"Select Difficulty\""), run.out());
        assertTrue(run.printed("[widget] ChoiceButton \"Hard\" at 113,140 size 200x20"), run.out());
        // The screen closes after the choice, and the following "infcore difficulty" reports hard.
        assertTrue(run.printed("[screen] none"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty: infcore:hard"), run.out());
    }

    /** The rule file of a world pack is broken between two console lines, as a pack author would; reload keeps the rules. */
    @Test
    void reloadWithABadRuleFileKeepsTheRules() throws Exception {
        Path gameDir = HostRun.tempGameDir();
        Path pack = gameDir.resolve("world/datapacks/rules");
        Path rule = pack.resolve("data/test/infcore_blockspread/extra.json");
        Files.createDirectories(rule.getParent());
        // The pack.mcmeta file makes the folder load as a world datapack, so extra.json is read
        // with the bundled rules at startup.
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"rules\"}}");
        Files.writeString(rule, "{\"entries\":[{\"type\":\"rotten_ruins:spread\",\"source\":\"minecraft:stone\","
                + "\"results\":[{\"target\":\"minecraft:gold_block\",\"weight\":1}]}]}");
        // The first part asks for the difficulty, so the host has read every line of that part
        // before the file is broken. Only after that do "reload" and "stop" arrive.
        String out = run(gameDir, "infcore difficulty\n", () -> {
            try {
                Files.writeString(rule, "{broken");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "reload\nstop\n");
        assertTrue(out.contains("Infection rules reloaded: 21 evolution and 58 block spread entries"), out);
        assertTrue(out.contains("Invalid infection rules in data/test/infcore_blockspread/extra.json (pack file/rules)"), out);
        assertTrue(out.lines().anyMatch("[chat] Failed to reload data, keeping old data"::equals), out);
        // A single "reloaded" line means only the startup load printed one. The failed reload
        // printed none, and the old rules stayed in force.
        assertEquals(1, out.split("Infection rules reloaded", -1).length - 1, out);
    }

    /** Runs the host on console lines; between the first and second part the action changes the world's files. */
    private static String run(Path gameDir, String first, Runnable between, String second) throws Exception {
        // Builds a two-part input stream that runs the action exactly once, when the first part is
        // used up. It returns the captured output of the run.
        return HostRun.start(gameDir, new InputStream() {
            private final byte[][] parts = {first.getBytes(StandardCharsets.UTF_8), second.getBytes(StandardCharsets.UTF_8)};
            private int part;
            private int at;

            @Override
            public int read() {
                byte[] one = new byte[1];
                // Delegates to the block read and returns the byte as 0 to 255, or -1 at the end.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            /** Hands out one part per read, so the console has run every line of the first part before the second. */
            @Override
            public int read(byte[] b, int off, int len) {
                // On the read after part 0 is used up, the stream moves to part 1 and runs the
                // action. Because the check comes before copying, the action runs only when more
                // input is asked for.
                if (part < parts.length && at == parts[part].length) {
                    part++;
                    at = 0;
                    if (part == 1) between.run();
                }
                // After both parts, every read returns -1, marking the end of the input.
                if (part >= parts.length) return -1;
                // A read never crosses into the next part. For example, with len 8192 the 19-byte
                // first part "infcore difficulty\n" is returned whole, and the next read triggers
                // the action.
                int n = Math.min(len, parts[part].length - at);
                System.arraycopy(parts[part], at, b, off, n);
                at += n;
                return n;
            }
        }).out();
    }
}
