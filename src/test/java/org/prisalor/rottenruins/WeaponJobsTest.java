package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Weapon jobs run from the host's console, as a player would. */
class WeaponJobsTest {
    /** The weapon GameTests of the first commit and of src/test, through the host's --gametest runner. */
    @Test
    void weaponGameTestsPass() throws Exception {
        HostRun run = HostRun.gametests(HostRun.tempGameDir());
        for (String test : List.of("BoomerangGameTests.survivalLaunchAndCooldown", "BoomerangGameTests.sweptEntityHitReturnsAndDamages",
                "BoomerangGameTests.blockCollisionAndSavedReturn", "BoomerangGameTests.timedReturnAndMissingOwnerCleanup",
                "WeaponGameTests.verdictDashCutsDamageOnlyInItsWindow", "WeaponGameTests.crimsonVowBlocksFrontalHitsOnly")) {
            assertTrue(run.printed("[gametest] PASS " + test), test + "\n" + run.out());
        }
    }

    @Test
    void boomerangThrowsThenWaitsOutItsCooldown() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:hall_boomerang", "use", "tick 5", "use", "tick 40", "use", "stop");
        assertTrue(run.printed("[chat] Gave 1 [rotten_ruins:hall_boomerang] to 1 players"), run.out());
        // Thrown, refused inside the 30-tick cooldown, thrown again once it has run out.
        assertEquals("CONSUME FAIL CONSUME", String.join(" ", run.out().lines()
                .filter(l -> l.startsWith("[use] ")).map(l -> l.substring(6)).toList()), run.out());
    }
}
