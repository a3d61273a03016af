/*
 * Tests the source network, the potential crafting table and the field meter. Some tests use a
 * shared --gametest run and look for PASS lines. Others use console runs that start with
 * -Drottenruins.seed=1 as the launch argument and always end with "stop". The console tests build
 * circuits on stone with setblock, wait with tick, and read the "[block]" lines (state and stored
 * data), the "[hand]" lines and the advancement chat. Coordinates are chosen so that one grounding
 * stake stands in a high-potential chunk and the other does not.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The source network, the potential crafting table and the field meter, run from README's start command. */
class MachineJobsTest {
    /** With seed 1, chunk (0, 1) is a high-potential chunk and chunk (1, 1) beside it is not. */
    private static final String SEED = "-Drottenruins.seed=1";
    /**
     * Filled once before all tests and only read by the GameTest checks.
     */
    private static HostRun gametests;

    @BeforeAll
    static void runGameTests() throws Exception {
        gametests = HostRun.gametests(HostRun.tempGameDir());
    }

    /**
     * Appends "stop" to the caller's list, so the list must be mutable; a List.of list would throw
     * UnsupportedOperationException. Each call uses a fresh game directory with the same seed.
     */
    private static HostRun console(List<String> lines) throws Exception {
        lines.add("stop");
        return HostRun.start(HostRun.tempGameDir(), String.join("\n", lines) + "\n", SEED);
    }

    @Test
    void wiresBetweenStakesCarryPowerFromAHighChunkToALowOne() throws Exception {
        List<String> lines = new ArrayList<>();
        // A stone row under every part gives the stakes and wires the sturdy support they need; a
        // wire with nothing sturdy below is refused.
        for (int x = 14; x <= 25; x++) lines.add("setblock " + x + " 63 24 minecraft:stone");
        // At z 24 both ends lie in chunk row 1 (24 >> 4 = 1). x 14 lies in chunk 0 and x 25 in
        // chunk 1, so this stake is in the high chunk (0, 1) and the far one in the low chunk (1,
        // 1).
        lines.add("setblock 14 64 24 rotten_ruins:grounding_stake");
        for (int x = 15; x <= 24; x++) lines.add("setblock " + x + " 64 24 rotten_ruins:source_wire");
        lines.add("setblock 25 64 24 rotten_ruins:grounding_stake");
        lines.addAll(List.of("tick 5", "block 15 64 24", "block 19 64 24", "block 23 64 24",
                "setblock 25 64 24 minecraft:air", "tick 5", "block 15 64 24"));
        // Exactly four "[block]" reads are expected: three at x 15, 19 and 23 with both stakes
        // present, and one at x 15 after the low stake is removed.
        List<String> blocks = console(lines).out().lines().filter(l -> l.startsWith("[block]")).toList();
        assertEquals(4, blocks.size(), String.join("\n", blocks));
        assertTrue(blocks.get(0).contains("power=15"), blocks.get(0));
        // The power falls from 15 at x 15 to 14 at x 19 and 13 at x 23.
        assertTrue(blocks.get(1).contains("power=14"), blocks.get(1));
        assertTrue(blocks.get(2).contains("power=13"), blocks.get(2));
        assertTrue(blocks.get(3).contains("power=0"), "without the low stake the circuit is open: " + blocks.get(3));
    }

    /** useon places the held part on stone: the stake faces the clicked top face, the collector the way the player looks
     *  (south); a wire aimed at a block with nothing sturdy below is refused and stays in the hand. */
    @Test
    void heldMachinePartsArePlacedWhereTheyAreAimed() throws Exception {
        // The three stones at x 0, 2 and 4 on row z 2 are the click targets. The player is placed
        // at 0 64 0, north of them.
        List<String> lines = new ArrayList<>(List.of("setblock 0 63 2 minecraft:stone", "setblock 2 63 2 minecraft:stone",
                "setblock 4 63 2 minecraft:stone", "tp @s 0 64 0"));
        for (String part : List.of("source_wire 0", "grounding_stake 2", "source_collector 4")) {
            // Each entry is split into the item id and the x to click. useon on the stone's top at
            // y 63 puts the part at y 64, which the block reads below check.
            lines.addAll(List.of("give @s rotten_ruins:" + part.split(" ")[0], "useon " + part.split(" ")[1] + " 63 2"));
        }
        // The final wire is aimed at 8 70 8, where nothing was built, so it has no sturdy support;
        // the "hand" line shows whether it stayed held.
        lines.addAll(List.of("block 0 64 2", "block 2 64 2", "block 4 64 2", "give @s rotten_ruins:source_wire", "useon 8 70 8", "hand"));
        HostRun run = console(lines);
        List<String> blocks = run.out().lines().filter(l -> l.startsWith("[block]")).toList();
        assertTrue(blocks.get(0).startsWith("[block] Block{rotten_ruins:source_wire}"), run.out());
        assertEquals("[block] Block{rotten_ruins:grounding_stake}[facing=up]", blocks.get(1), run.out());
        assertTrue(blocks.get(2).startsWith("[block] Block{rotten_ruins:source_collector}[facing=south,"), run.out());
        assertTrue(run.printed("[useon] FAIL") && run.printed("[hand] 1 rotten_ruins:source_wire"), run.out());
    }

    /** The first login announces the root; a hungry player eats void essence and announces its advancement, once,
     *  while a void rune is not eaten; the first source wire announces its advancement, a second one and an item no
     *  advancement names nothing; opening a powered filter announces powered_circuit, once. */
    @Test
    void madeAdvancementsAreAnnouncedInChatOnce() throws Exception {
        // Hunger at amplifier 255 for 30 seconds, with 300 ticks of waiting, makes the player
        // hungry enough to eat. Both essences are eaten one after another, yet the essence
        // advancement must appear once. The void rune is used but stays in the hand.
        List<String> lines = new ArrayList<>(List.of("give @s rotten_ruins:void_essence 2", "effect give @s minecraft:hunger 30 255",
                "tick 300", "use", "tick 40", "hand", "use", "tick 40", "give @s rotten_ruins:void_rune", "use", "tick 40", "hand",
                "give @s rotten_ruins:source_wire", "give @s rotten_ruins:source_wire", "setblock 8 64 20 rotten_ruins:grounding_stake", "setblock 8 64 19 rotten_ruins:source_wire",
                "setblock 8 64 18 rotten_ruins:source_filter", "setblock 8 64 17 rotten_ruins:source_wire", "setblock 8 64 16 rotten_ruins:source_wire",
                "setblock 8 64 15 rotten_ruins:source_wire", "setblock 8 64 14 rotten_ruins:grounding_stake", "tp 6 64 18", "tick 5",
                "useon 8 64 18", "keypress 256", "useon 8 64 18"));
        // Inserting at index 0 puts the stone floor for z 14 to 20 before every other line, so the
        // circuit's parts have support when they are placed.
        for (int z = 14; z <= 20; z++) lines.add(0, "setblock 8 63 " + z + " minecraft:stone");
        HostRun run = console(lines);
        // The first hand read shows 1 essence left after one was eaten; the second shows the rune
        // still held, because it was not eaten.
        assertEquals(List.of("[hand] 1 rotten_ruins:void_essence", "[hand] 1 rotten_ruins:void_rune"),
                run.out().lines().filter(l -> l.startsWith("[hand]")).toList(), run.out());
        // The exact, ordered list proves each announcement came once: the root at login, the
        // essence, the first wire and the powered filter. The second wire, the rune, and opening
        // the filter a second time add nothing.
        assertEquals(List.of("[chat] Dev has made the advancement [§[rrs:grad:#6FBF4A:#8B1E2D:speed=0.5]Rotten Ruins§[/]]",
                "[chat] Dev has made the advancement [Big Flavor, No Extra Salt]",
                "[chat] Dev has made the advancement [This Time It Is Not Redstone]", "[chat] Dev has reached the goal [What Goes Around]"),
                run.out().lines().filter(l -> l.startsWith("[chat] Dev has")).toList(), run.out());
    }

    @Test
    void theFieldMeterReadsTheChunkItIsCarriedIn() throws Exception {
        // 8 64 24 lies in chunk (0, 1), the high chunk under this seed. 2008 64 2008 lies in chunk
        // (125, 125). The 10-tick waits let the meter update after each move.
        HostRun run = console(new ArrayList<>(List.of("give @s rotten_ruins:simple_field_meter",
                "tp 8 64 24", "tick 10", "hand", "tp 2008 64 2008", "tick 10", "hand")));
        List<String> hands = run.out().lines().filter(l -> l.startsWith("[hand]")).toList();
        assertEquals("[hand] 1 rotten_ruins:simple_field_meter {FieldPotential:2b}", hands.get(0), run.out());
        // Only a change is required after the move, not a particular value.
        assertNotEquals(hands.get(0), hands.get(1), run.out());
    }

    @Test
    void theMachinesGameTestsPass() {
        for (String test : List.of("PotentialCraftingGameTests.recipeMatchesShapelessly",
                "PotentialCraftingGameTests.fullPowerHalvesCraftTime", "PotentialCraftingGameTests.noPowerMeansNoProgress",
                "PotentialCraftingGameTests.oneItemPerSlot", "PotentialCraftingGameTests.breakingMidCraftConsumesIngredients",
                "PotentialGameTests.stakeSupports", "PotentialGameTests.wireSteps", "PotentialGameTests.highLowCircuit",
                "SourceMachineGameTests.manaPlateCrafting", "SourceMachineGameTests.bottlesAndSettings",
                "SourceMachineGameTests.directedCircuitAndCharging", "SourceMachineGameTests.hopperInputAndOutput",
                "SourceAdvancementGameTests.sourceMilestonesAndCollections")) {
            // The failure message starts with the test's name, so it is clear which of the
            // thirteen is missing.
            assertTrue(gametests.printed("[gametest] PASS " + test), test + "\n" + gametests.out());
        }
    }

    @Test
    void theFilterPacketTunesOnlyTheMenuItNames() {
        assertTrue(gametests.printed("[gametest] PASS MachineGameTests.filterSettingsReachTheOpenFilter"), gametests.out());
    }

    @Test
    void theJeiPluginShowsThePotentialCraftingRecipesFromData() throws Exception {
        // The "jei" console command prints what the plugin registered: its id, the category, its
        // catalysts and each recipe.
        HostRun run = console(new ArrayList<>(List.of("jei")));
        assertTrue(run.printed("[jei] plugin rotten_ruins:jei_plugin"), run.out());
        assertTrue(run.out().contains("[jei] category rotten_ruins:potential_crafting "), run.out());
        assertTrue(run.out().contains("catalysts [rotten_ruins:potential_crafting_table]"), run.out());
        // This recipe line comes from the data, and its form is the one parsed again in
        // thePoweredTableCraftsWhatJeiMovedIntoIt.
        assertTrue(run.out().lines().anyMatch(l -> l.endsWith("1 minecraft:glass_bottle 1 rotten_ruins:source_charge_sand -> 1 rotten_ruins:mana_bottle")), run.out());
    }

    @Test
    void aJeiTransferFillsTheRingOrIsRefusedWhenAnIngredientIsMissing() {
        assertTrue(gametests.printed("[gametest] PASS MachineGameTests.jeiTransferFillsTheRingFromTheInventory"), gametests.out());
    }

    @Test
    void aTableBrokenMidCraftKeepsItsIngredients() {
        assertTrue(gametests.printed("[gametest] PASS MachineGameTests.breakingTheTableDropsOnlyWhatWasNotCrafted"), gametests.out());
    }

    @Test
    void curiosCallbacksGetTheWornStackAndNothingWornGivesNoAccessory() {
        assertTrue(gametests.printed("[gametest] PASS MachineGameTests.curioCallbacksGetTheCuriosOwnStack"), gametests.out());
    }

    @Test
    void theLootModifiersAddTheirDrops() {
        assertTrue(gametests.printed("[gametest] PASS MachineGameTests.lootModifiersAddTheirDrops"), gametests.out());
    }

    @Test
    void thePoweredTableCraftsWhatJeiMovedIntoIt() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int z = 13; z <= 18; z++) lines.add("setblock 8 63 " + z + " minecraft:stone");
        // 高势区块 (0, 1) 的接地桩经两段线、合成台（朝北：南进北出）、一段线接到低势区块的接地桩。
        lines.addAll(List.of("setblock 8 64 18 rotten_ruins:grounding_stake", "setblock 8 64 17 rotten_ruins:source_wire",
                "setblock 8 64 16 rotten_ruins:source_wire", "setblock 8 64 15 rotten_ruins:potential_crafting_table",
                "setblock 8 64 14 rotten_ruins:source_wire", "setblock 8 64 13 rotten_ruins:grounding_stake", "tp 6 64 15", "tick 5",
                "give @s minecraft:glass_bottle 4", "give @s rotten_ruins:source_charge_sand", "useon 8 64 15", "jei"));
        // The first run is used only to read the recipe listing. It gets a copy of the list
        // because console appends "stop", and the original list is extended and run again below.
        HostRun listed = console(new ArrayList<>(lines));
        // orElseThrow fails the test when no mana bottle recipe is listed.
        String recipe = listed.out().lines().filter(l -> l.endsWith("-> 1 rotten_ruins:mana_bottle")).findFirst().orElseThrow();
        // The index is the text after the first '#' and up to the first ':' of the listing line,
        // so the line must put its '#' before any colon.
        String index = recipe.substring(recipe.indexOf('#') + 1, recipe.indexOf(':'));
        // The second run replays the same setup, so the index read from the first run still names
        // the same recipe, and then transfers it into the open table.
        lines.addAll(List.of("jei transfer rotten_ruins:potential_crafting " + index, "tick 1", "block 8 64 15",
                "click 213 147", "tick 110", "block 8 64 15"));
        List<String> blocks = console(lines).out().lines().filter(l -> l.startsWith("[block]")).toList();
        // The first read, taken one tick after the transfer, must show full power and the sand
        // moved in from the inventory.
        assertTrue(blocks.get(0).contains("power=15") && blocks.get(0).contains("rotten_ruins:source_charge_sand"), blocks.get(0));
        // After 110 ticks the table holds only the bottle in slot 15, so the ingredients were used
        // up by the craft.
        assertTrue(blocks.get(1).contains("{Items:[{Count:1b,Slot:15b,id:\"rotten_ruins:mana_bottle\"}]"), blocks.get(1));
    }

    @Test
    void rottenFleshStartsTheFleshbedRitualAndCatalystsTheSummoning() throws Exception {
        List<String> lines = new ArrayList<>();
        // An 11 by 11 stone floor, from -2 to 8 on both axes, under the fleshbed and the space
        // around it.
        for (int x = -2; x <= 8; x++) for (int z = -2; z <= 8; z++) lines.add("setblock " + x + " 63 " + z + " minecraft:stone");
        // Two feedings of 64 reach 128 of 128, and the third useon starts the ritual, which
        // finishes within 810 ticks. Twenty catalysts are then inserted, the next useon starts the
        // summoning, and 410 ticks later the block is read.
        lines.addAll(List.of("setblock 3 64 3 rotten_ruins:fleshbed", "give @s minecraft:rotten_flesh 64",
                "useon 3 64 3", "give @s minecraft:rotten_flesh 64", "useon 3 64 3", "useon 3 64 3", "tick 810",
                "give @s rotten_ruins:magic_cata 20", "useon 3 64 3", "useon 3 64 3", "tick 410", "block 3 64 3"));
        HostRun run = console(lines);
        for (String bar : List.of("Fleshbed: fed 64/128 rotten flesh", "Fed 128/128 rotten flesh. Right-click again to begin the ritual.",
                "The ritual has begun...", "The ritual is complete.",
                "20/20 magic catalysts inserted. Right-click again to begin the hall summoning.", "The Hall is descending...",
                "The Hall has taken root here.")) {
            assertTrue(run.printed("[actionbar] " + bar), bar + "\n" + run.out());
        }
        // 15 has its four low bits set, one per summoning pillar, as the assertion message states.
        assertTrue(run.out().contains("SpawnedMask:15"), "four summoning pillars: " + run.out());
    }

    @Test
    void theFilterScreenTunesTheFilterThroughItsPacket() throws Exception {
        // 预设页（第二个模式按钮）里点“火”。
        HostRun run = console(new ArrayList<>(List.of("setblock 2 64 2 rotten_ruins:source_filter", "tp 3 64 3",
                "useon 2 64 2", "block 2 64 2", "click 212 51", "click 170 173", "tick 1", "block 2 64 2")));
        List<String> blocks = run.out().lines().filter(l -> l.startsWith("[block]")).toList();
        assertTrue(blocks.get(0).contains("Bandwidth:45,Frequency:55,Gain:45"), run.out());
        assertTrue(blocks.get(1).contains("Bandwidth:25,Frequency:75,Gain:75"), run.out());
    }

    @Test
    void aCollectorTurnsAManaBottleIntoTheElementOfTheFilterUpstream() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int z = 14; z <= 20; z++) lines.add("setblock 8 63 " + z + " minecraft:stone");
        // 电流由南向北：高势接地桩、线、过滤器、收集器、两段线、低势接地桩；过滤器调成火，瓶子从快捷栏放进收集器。
        lines.addAll(List.of("setblock 8 64 20 rotten_ruins:grounding_stake", "setblock 8 64 19 rotten_ruins:source_wire",
                "setblock 8 64 18 rotten_ruins:source_filter", "setblock 8 64 17 rotten_ruins:source_collector",
                "setblock 8 64 16 rotten_ruins:source_wire", "setblock 8 64 15 rotten_ruins:source_wire",
                "setblock 8 64 14 rotten_ruins:grounding_stake", "tp 6 64 17", "tick 5", "useon 8 64 18", "click 212 51",
                "click 170 173", "tick 1", "give @s rotten_ruins:mana_bottle", "useon 8 64 17", "click 140 198",
                "click 166 80", "tick 300", "block 8 64 17"));
        HostRun run = console(lines);
        // After 300 ticks slot 1 of the collector holds a fire mana bottle, so the collector takes
        // its element from the filter set upstream.
        assertTrue(run.out().contains("Items:[{Count:1b,Slot:1b,id:\"rotten_ruins:fire_mana_bottle\"}]"), run.out());
    }
}
