package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Casting from a wand: the GameTests of src/test/java that drive it through the host's runner. */
class MagicJobsTest {
    private static HostRun run;

    @BeforeAll
    static void runGameTests() throws Exception {
        run = HostRun.gametests(HostRun.tempGameDir());
    }

    @Test
    void wandCastsSpendManaOrReserveThenCoolDown() {
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.instantCastSpendsPlayerManaThenCoolsDown"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.elementWandPaysFromItsReserveAndTooLittleManaIsRefused"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.keptSpellBillsEverySecondAndCoolsDownOnRelease"), run.out());
    }
}
