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
}
