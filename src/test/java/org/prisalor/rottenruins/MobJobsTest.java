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
        String ticking = run.out().substring(run.out().indexOf("[chat] Summoned"));
        assertFalse(ticking.contains("Exception"), ticking);
    }

    @Test
    void mobGameTestsPassOnTheHost() throws Exception {
        HostRun run = HostRun.gametests(HostRun.tempGameDir());
        for (String test : new String[]{"MobGameTests.fakeDeathBurstsThenDiesOnce", "MobGameTests.disabledFakeDeathDiesAtOnce",
                "MobGameTests.scoutHitsItsTargetOnCooldown", "MobGameTests.hitsAndBurstsReachTheClientAsParticles", "MobGameTests.idleScoutFusesWithANearbyPursuerOnce", "MobGameTests.spawnRulesKeepSquidInWaterAndMobsOnGround", "MobGameTests.hostEvolvesAtThreeKills", "MobGameTests.hearthstoneSyncsItsCollapseVariant",
                "MobGameTests.factionsPickTheirTargets",
                "InfectedTargetGoalGameTests.movingTargetRefreshesAnUnfinishedPath",
                "InfectedTargetGoalGameTests.replacementDoesNotInheritPathFailureBackoff"}) {
            assertTrue(run.printed("[gametest] PASS " + test), test + "\n" + run.out());
        }
    }
}
