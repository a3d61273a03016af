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

    @Test
    void hallHitsBuildAnomalyProgressUntilAdaptation() {
        assertTrue(gameTests.printed("[gametest] PASS EffectGameTests.hallHitsBuildHeatUntilAdaptation"), gameTests.out());
    }
}
