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
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.wheelConfigThenBeginAndCastFromTheWheel"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.wandRecipesUpgradeAndRecharge"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.chargedSpellNeedsItsFullChargeAndItsShieldBlocksAHit"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.poolAndManaSurviveDeath"), run.out());
    }

    /** Key M opens the magic screen; a double-click on the spell in its inventory list places it; the wand casts it. */
    @Test
    void magicScreenPlacesASpellThatTheWandThenCasts() throws Exception {
        HostRun console = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:wand_water",
                "give @s rotten_ruins:tidal_pulse",
                "use",
                "key key.rotten_ruins.open_magic",
                "click 290 52",
                "click 290 52",
                "keypress 256",
                "use",
                "use",
                "stop");
        java.util.List<String> uses = console.out().lines().filter(l -> l.startsWith("[use] ")).toList();
        // Nothing to cast before the spell is placed; then one cast, then its cooldown.
        assertEquals(java.util.List.of("[use] FAIL", "[use] CONSUME", "[use] FAIL"), uses, console.out());
        assertTrue(console.printed("[screen] none"), console.out());
    }
}
