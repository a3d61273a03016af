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
                "SlashCombatGameTests.verdictCriticalKeepsBypassUnmultiplied", "SlashCombatGameTests.multiTargetCooldownAndBehind",
                "SlashCombatGameTests.solidWallBlocksSlash", "SlashCombatGameTests.criticalRulesAndForgeOverrides",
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

    @Test
    void crimsonVowChargesWhileRaisedThenOpensItsField() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:crimson_vow", "tp @s 0 64 0", "use", "crimsonvow charge", "tick 61",
                "kill @e[type=rotten_ruins:crimson_vow_field]", "crimsonvow charge", "tick 1",
                "kill @e[type=rotten_ruins:crimson_vow_charge]", "stop");
        assertTrue(run.printed("[use] CONSUME"), run.out());
        // Sixty ticks of a raised blade release the charge into one field; the release lowers the
        // blade, so the next charge is dropped at once.
        assertEquals(List.of("[chat] Killed 1 entities", "[chat] No entity was found"), run.out().lines()
                .filter(l -> l.startsWith("[chat] Killed") || l.startsWith("[chat] No entity")).toList(), run.out());
    }

    @Test
    void attackKeySwingsTheLongswordsSlashThroughWhatStandsInItsArc() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:domerite_longsword", "tp @s 0 64 0",
                "summon minecraft:cow 0 64 2", "summon minecraft:cow 0 64 -2", "key key.attack", "tick 10",
                "kill @e[type=minecraft:cow]", "stop");
        // The cow in front takes 25 + 5 and dies; the one behind is outside the arc.
        assertTrue(run.printed("[chat] Killed 1 entities"), run.out());
    }
}
