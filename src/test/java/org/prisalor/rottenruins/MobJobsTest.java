/*
 * Each test starts the host in a fresh temporary game directory and checks the text it prints. Two
 * tests script the console with summons, attacks, kills and ticks, then read its "[chat]" replies.
 * One compares entity names against the mod's en_us language file, the other counts the kills the
 * host reports. The third starts the host's GameTest run and looks for a PASS line for each named
 * test.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The mobs area's console job: every mob and skill entity id can be summoned and ticks. */
class MobJobsTest {
    private static final String[] IDS = {
        "scout", "pursuer", "monolith", "abnormal_squid", "hearthstone", "winding_column", "death_hunter",
        "hall_skeleton", "hall_enderman", "hall_player", "bonecrusher", "heavy_bomb", "collapsar",
        "hall_skeleton_arrow", "heavy_bomb_tnt", "meteorite", "shockwave", "sword_aura", "verdict_beam",
        "verdict_field", "verdict_sword_drop", "black_hole", "collapse", "boomerang", "rampart", "fire_ball",
        "olympiad_cube", "meteor_event", "crimson_vow_charge", "crimson_vow_field",
        "corruption_zombie", "corruption_player", "corruption_cow", "corruption_sheep", "corruption_pig", "corruption_bat",
        "corruption_skeleton", "corruption_bone_ruins", "corruption_villager", "corruption_wolf", "corruption_chicken",
        "degenerate_pig", "degenerate_zombie", "degenerate_villager", "degenerate_cow", "groveler", "attacker", "bearer",
        "long_arm_beast", "shocker", "humus_column", "summoning_pillar", "original_bug", "bone_spike", "acid_ball",
        "poison_arrow", "corruption_dart", "corruption_pool", "cuboid", "shield"
    };

    @Test
    void everyMobAndSkillEntityCanBeSummonedAndTicked() throws Exception {
        List<String> lines = new ArrayList<>();
        // Each id gets its own x, three blocks past the previous one, all at y 64: index 0 goes to
        // x 0, index 4 (hearthstone) to x 12, and the last of the 60 ids to x 177.
        for (int i = 0; i < IDS.length; i++) lines.add("summon rotten_ruins:" + IDS[i] + " " + (i * 3) + " 64 0");
        lines.add("tick 40");
        lines.add("stop");
        HostRun run = HostRun.console(HostRun.tempGameDir(), lines.toArray(String[]::new));
        // Names come from the generated en_us language file; an entity without one shows its key.
        com.google.gson.JsonObject lang;
        try (var in = MobJobsTest.class.getResourceAsStream("/assets/rotten_ruins/lang/en_us.json")) {
            lang = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String id : IDS) {
            String key = "entity.rotten_ruins." + id;
            String name = lang.has(key) ? lang.get(key).getAsString() : key;
            assertTrue(run.out().contains("[chat] Summoned new " + name + " "), id + "\n" + run.out());
        }
        // The loop above already required every summon reply, so indexOf finds one here. The rest
        // of the text covers the summons and the 40 ticks, so an exception printed before the
        // first summon is not looked at.
        String ticking = run.out().substring(run.out().indexOf("[chat] Summoned"));
        assertFalse(ticking.contains("Exception"), ticking);
    }

    /**
     * Twenty corruption zombies and twenty cows killed by the player: about half fake-die (immune, no loot yet), each
     * bursts on the 45th tick with one loot roll (one Assimilated Flesh stack per roll); mobs with fake death off die at once.
     */
    @Test
    void killedCorruptionMobsFakeDieThenBurstOnce() throws Exception {
        List<String> lines = new ArrayList<>(List.of("effect give @s minecraft:strength 100 255", "effect give @s minecraft:resistance 100 4"));
        // Zombies for i 0 to 19 and cows for i 20 to 39 stand in two rows, 30 blocks either side
        // of the console's position on x and two blocks apart on z. For example, i 7 summons a
        // zombie at ~30 ~ ~14 and i 25 a cow at ~-30 ~ ~10.
        for (int i = 0; i < 40; i++) lines.add("summon rotten_ruins:corruption_" + (i < 20 ? "zombie ~30" : "cow ~-30") + " ~ ~" + i % 20 * 2);
        lines.addAll(List.of("summon rotten_ruins:original_bug ~ ~ ~30", "summon rotten_ruins:summoning_pillar ~ ~ ~-30"));
        // Forty-two attacks on ids 3 to 44, one for each entity summoned above: 40 corruption
        // mobs, the bug and the pillar.
        for (int id = 3; id <= 44; id++) lines.add("attack " + id);
        // The flesh kill runs three times: right after the first kills, after 44 ticks, and after
        // the 45th tick.
        String flesh = "kill @e[type=minecraft:item,name=\"Assimilated Flesh\"]", none = "[chat] No entity was found";
        lines.addAll(List.of("kill @e[type=rotten_ruins:corruption_zombie]", "kill @e[type=rotten_ruins:corruption_cow]",
                "kill @e[type=rotten_ruins:original_bug]", "kill @e[type=rotten_ruins:summoning_pillar]", flesh, "tick 44", flesh, "tick 1",
                "kill @e[type=rotten_ruins:corruption_zombie]", "kill @e[type=rotten_ruins:corruption_cow]", flesh, "stop"));
        HostRun run = HostRun.console(HostRun.tempGameDir(), lines.toArray(String[]::new));
        // Only kill replies are kept, so lines from summons, attacks and ticks don't shift the
        // positions compared below.
        List<String> said = run.out().lines().filter(l -> l.startsWith("[chat] Killed ") || l.equals(none)).toList();
        // "[chat] Killed 9 entities" splits into four words, and the third word, 9, is the count.
        // The no-entity reply counts as 0.
        int zombies = said.get(0).equals(none) ? 0 : Integer.parseInt(said.get(0).split(" ")[2]);
        int cows = said.get(1).equals(none) ? 0 : Integer.parseInt(said.get(1).split(" ")[2]);
        // Both counts must lie strictly between 0 and 20, so some of each kind fake-died and some
        // died at once.
        assertTrue(zombies > 0 && zombies < 20 && cows > 0 && cows < 20, run.out());
        // The first two kills report the zombies and cows still present, which are the fake-dying
        // ones. The bug and pillar are already gone. The first flesh kill finds one stack for each
        // mob that died at once. After 44 ticks no burst has happened yet. After the 45th tick the
        // bodies are gone and each has left one stack. With 9 zombies and 11 cows fake-dying, the
        // replies report 9, 11, 20 and finally 20.
        assertEquals(List.of(said.get(0), said.get(1), none, none, "[chat] Killed " + (40 - zombies - cows) + " entities", none, none, none,
                "[chat] Killed " + (zombies + cows) + " entities"), said, run.out());
    }

    @Test
    void mobGameTestsPassOnTheHost() throws Exception {
        HostRun run = HostRun.gametests(HostRun.tempGameDir());
        for (String test : new String[]{"MobGameTests.scoutHitsItsTargetOnCooldown", "MobGameTests.hitsAndBurstsReachTheClientAsParticles", "MobGameTests.idleScoutFusesWithANearbyPursuerOnce", "MobGameTests.spawnRulesKeepSquidInWaterAndMobsOnGround", "MobGameTests.hostEvolvesAtThreeKills", "MobGameTests.hearthstoneWeakensThenSyncsItsCollapseVariant", "MobGameTests.woundedCorruptionSkeletonShootsFaster",
                "MobGameTests.factionsPickTheirTargets", "MobGameTests.grovelerSavedWhileBurrowedLoadsHurtable",
                "InfectedTargetGoalGameTests.movingTargetRefreshesAnUnfinishedPath",
                "InfectedTargetGoalGameTests.replacementDoesNotInheritPathFailureBackoff"}) {
            // A missing line and a FAIL line both fail here, and the message carries the whole
            // run's output.
            assertTrue(run.printed("[gametest] PASS " + test), test + "\n" + run.out());
        }
    }
}
