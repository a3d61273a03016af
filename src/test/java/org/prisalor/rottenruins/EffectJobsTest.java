package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The effects area's jobs: the mob effects' GameTests, anomaly progress, and the effect commands. */
class EffectJobsTest {
    private static HostRun gameTests;

    @BeforeAll
    static void runGameTests() throws Exception {
        gameTests = HostRun.gametests(HostRun.tempGameDir());
    }

    /** Apoptosis deals its armour-bypassing damage every 40 ticks, halves healing and stops food regeneration; Manic Discomfort raises attack and hurts every 60 ticks. */
    @Test
    void mobEffectGameTestsPass() {
        for (String test : new String[] {"ApoptosisGameTests.damageTimingArmorAndResistance", "ApoptosisGameTests.healingAndFoodRegeneration",
                "ManicDiscomfortGameTests.attackBonusIsMultiplicativeAndRemovedCleanly", "ManicDiscomfortGameTests.damageWaitsThreeSecondsAndResetsOnRemoval"}) {
            assertTrue(gameTests.printed("[gametest] PASS " + test), gameTests.out());
        }
    }

    @Test
    void hallHitsBuildAnomalyProgressUntilAdaptation() {
        assertTrue(gameTests.printed("[gametest] PASS EffectGameTests.hallHitsBuildHeatUntilAdaptation"), gameTests.out());
    }

    /** From the console: a scout's hits build acid progress until the player adapts to acid (and only to acid). */
    @Test
    void scoutHitsAdaptThePlayerToAcid() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "effect give @s minecraft:resistance 100 3",
                "summon rotten_ruins:scout ~1 ~ ~", "tick 600",
                "effect clear @s rotten_ruins:heat_anomaly_adaptation", "effect clear @s rotten_ruins:acid_anomaly_adaptation", "stop");
        String out = run.out();
        int heat = out.indexOf("[chat] No effect to remove");
        assertTrue(heat >= 0 && heat < out.indexOf("[chat] Removed effects from 1 targets"), out);
    }
}
