/*
 * Runs vanilla and mod commands through the host console and matches the chat and tick lines they
 * print. It covers give, setblock, summon and kill with mod ids, the flesh rift teleport, and the
 * high-potential query reading its rarity from the config file written on first start.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Jobs run from the console of the host, as a player types them. */
class ConsoleJobsTest {
    @Test
    void modItemsAndBlocksGoThroughTheVanillaCommands() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:fire_mana_bottle 2",
                "setblock 3 64 3 rotten_ruins:domite_mineral",
                "setblock 3 64 3 rotten_ruins:domite_mineral",
                "setblock 4 64 3 rotten_ruins:no_such_block",
                "summon minecraft:cow 0 70 0",
                "kill @e[type=minecraft:cow]",
                "stop");
        assertTrue(run.printed("[chat] Gave 2 [rotten_ruins:fire_mana_bottle] to 1 players"), run.out());
        assertTrue(run.printed("[chat] Changed the block at 3, 64, 3"), run.out());
        // The second setblock of the same block at 3, 64, 3 changes nothing, so it reports that
        // the block could not be set.
        assertTrue(run.printed("[chat] Could not set the block"), run.out());
        assertTrue(run.printed("[chat] Unknown block 'rotten_ruins:no_such_block'"), run.out());
        assertTrue(run.printed("[chat] Killed 1 entities"), run.out());
    }

    /** A flesh rift at the player's feet takes it to the hall dimension (the tick line shows where it is); one away from it does nothing. */
    @Test
    void aFleshRiftAtTheFeetTakesThePlayerToTheHall() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "tp @s 0 64 0", "setblock 3 64 3 rotten_ruins:flesh_rift", "tick 5",
                "setblock 0 64 0 rotten_ruins:flesh_rift", "tick 5", "stop");
        // Exactly two tick lines are expected. The rift at 3, 64, 3 leaves the player in the
        // overworld; the one at its feet moves it to the hall at the same coordinates.
        assertEquals(java.util.List.of("[tick] Dev in minecraft:overworld at 0.50, 64.00, 0.50", "[tick] Dev in rotten_ruins:heall at 0.50, 64.00, 0.50"),
                run.out().lines().filter(l -> l.startsWith("[tick]")).toList(), run.out());
    }

    @Test
    void highPotentialQueryFollowsTheConfigReadAtStart() throws Exception {
        Path gameDir = HostRun.tempGameDir();
        // 1 in 64 chunks is high at the default rarity: a fixed seed keeps (2, 3) a low one.
        System.setProperty("rottenruins.seed", "0");
        // The seed property is set before the first run and cleared only after the second, so both
        // runs use seed 0.
        HostRun first = HostRun.console(gameDir, "rotten_ruins high_potential 2 3", "stop");
        Path config = gameDir.resolve("config/rotten_ruins.json");
        // The first run writes the config with the default rarity of 64, which the next step
        // edits.
        assertTrue(Files.readString(config).contains("\"highPotentialChunkRarity\": 64"), Files.readString(config));
        assertTrue(first.printed("[chat] 区块 (2, 3) 不是高势区"), first.out());

        // With rarity 1 every chunk is high, so the same chunk turns high on the restarted run
        // that reads the edited file.
        Files.writeString(config, Files.readString(config).replace("\"highPotentialChunkRarity\": 64", "\"highPotentialChunkRarity\": 1"));
        HostRun second = HostRun.console(gameDir, "rotten_ruins high_potential 2 3", "stop");
        System.clearProperty("rottenruins.seed");
        assertTrue(second.printed("[chat] 区块 (2, 3) 是高势区"), second.out());
    }
}
