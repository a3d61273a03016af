/*
 * Plays weapon scenarios through the host's console, one fresh game directory per run, and reads
 * back the [use], [chat] and [tooltip] lines it prints. Kill commands double as counters: the
 * reply tells how many targets were still alive or in flight, and "No entity was found" means none
 * were. One test also expects PASS lines for the weapon GameTests from the host's --gametest run.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Weapon jobs run from the host's console, as a player would. */
class WeaponJobsTest {
    /** The weapon GameTests of the first commit and of src/test, through the host's --gametest runner. */
    @Test
    void weaponGameTestsPass() throws Exception {
        // Every listed name must show a PASS line from this one --gametest run.
        HostRun run = HostRun.gametests(HostRun.tempGameDir());
        for (String test : List.of("BoomerangGameTests.survivalLaunchAndCooldown", "BoomerangGameTests.sweptEntityHitReturnsAndDamages",
                "BoomerangGameTests.blockCollisionAndSavedReturn", "BoomerangGameTests.timedReturnAndMissingOwnerCleanup",
                "SlashCombatGameTests.verdictCriticalKeepsBypassUnmultiplied", "SlashCombatGameTests.multiTargetCooldownAndBehind",
                "SlashCombatGameTests.solidWallBlocksSlash", "SlashCombatGameTests.criticalRulesAndForgeOverrides",
                "WeaponGameTests.verdictDashCutsDamageOnlyInItsWindow", "WeaponGameTests.crimsonVowBlocksFrontalHitsOnly",
                "WeaponGameTests.silentDaylightQueuesThreeSlashesSixTicksApart",
                "WeaponGameTests.verdictFeedbackShakesAndKicksTheClient", "WeaponGameTests.silentDaylightWardHealsAndFreezesNearby",
                "WeaponGameTests.crimsonVowSneakChargesOnlyWhenTheOathIsReady")) {
            assertTrue(run.printed("[gametest] PASS " + test), test + "\n" + run.out());
        }
    }

    @Test
    void boomerangFliesOutComesBackAndWaitsOutItsCooldown() throws Exception {
        // Timeline: the second use comes 2 ticks after the throw, inside the cooldown, so PASS;
        // the third comes after 2 + 40 = 42 ticks, past it, so CONSUME.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "give @s rotten_ruins:hall_boomerang", "tp @s 0 64 0",
                "use", "tick 2", "use", "kill @e[type=rotten_ruins:boomerang]", "tick 40",
                "use", "tick 40", "kill @e[type=rotten_ruins:boomerang]", "stop");
        // Thrown, refused (not used) inside the 30-tick cooldown, thrown again once it has run out.
        assertEquals("CONSUME PASS CONSUME", String.join(" ", run.out().lines()
                .filter(l -> l.startsWith("[use] ")).map(l -> l.substring(6)).toList()), run.out());
        // Two ticks after the throw it is in flight; forty ticks after the next it is back in hand.
        assertEquals(List.of("[chat] Killed 1 entities", "[chat] No entity was found"), run.out().lines()
                .filter(l -> l.startsWith("[chat] Killed") || l.startsWith("[chat] No entity")).toList(), run.out());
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
        // Cows stand two blocks ahead of and behind the player at the origin; tick 10 lets the
        // swing land, and the kill then counts survivors, so "Killed 1" means exactly one cow was
        // left.
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:domerite_longsword", "tp @s 0 64 0",
                "summon minecraft:cow 0 64 2", "summon minecraft:cow 0 64 -2", "key key.attack", "tick 10",
                "kill @e[type=minecraft:cow]", "stop");
        // The cow in front takes 25 x 1.5 + 5 (a critical: the player is in open air) and dies; the one behind is outside the arc.
        assertTrue(run.printed("[chat] Killed 1 entities"), run.out());
    }

    @Test
    void silentDaylightHitIsFollowedByFrostSlashesWithinTheirRange() throws Exception {
        // Cows at z 2 and z 8; attack 3 strikes the near one.
        String[] start = {"give @s rotten_ruins:silent_daylight", "tp @s 0 64 0",
                "summon minecraft:cow 0 64 2", "summon minecraft:cow 0 64 8", "attack 3"};
        // The hit alone leaves the cow standing; the slashes that follow finish it, and the cow six
        // blocks away is outside their 4.5-block reach.
        HostRun hit = HostRun.console(HostRun.tempGameDir(), concat(start, "kill @e[type=minecraft:cow]", "stop"));
        // Killed straight after the hit, both cows are still there to count.
        assertTrue(hit.printed("[chat] Killed 2 entities"), hit.out());
        // After 20 ticks for the slashes, only the far cow is left to kill.
        HostRun slashes = HostRun.console(HostRun.tempGameDir(), concat(start, "tick 20", "kill @e[type=minecraft:cow]", "stop"));
        assertTrue(slashes.printed("[chat] Killed 1 entities"), slashes.out());
    }

    /** The held weapon's attack damage is the player's: a domerite axe's hit kills a chicken, an empty hand's does not. */
    @Test
    void aHeldWeaponHitsWithItsAttackDamage() throws Exception {
        // Shared steps; the first run prepends the axe, the second leaves the hand empty.
        String[] hit = {"tp @s 0 64 0", "summon minecraft:chicken 0 64 2", "tick 20", "attack 3", "kill @e[type=minecraft:chicken]", "stop"};
        // "No entity was found" means the axe's single hit already killed the chicken.
        assertTrue(HostRun.console(HostRun.tempGameDir(), concat(new String[] {"give @s rotten_ruins:domerite_axe"}, hit))
                .printed("[chat] No entity was found"));
        // "Killed 1" means the chicken outlived a bare-hand hit.
        assertTrue(HostRun.console(HostRun.tempGameDir(), hit).printed("[chat] Killed 1 entities"));
    }

    /** A domerite sword slash (7.5) leaves a cow standing when the player stands on stone; in open air it is a x1.5 critical and kills it. */
    @Test
    void aSlashIsCriticalOnlyOffTheGround() throws Exception {
        // At y 64 the player stands on the stone set at y 63; y 70 is open air six blocks above
        // it. Worked: 7.5 × 1.5 = 11.25 against a cow's 10 health.
        for (String y : List.of("64", "70")) {
            HostRun run = HostRun.console(HostRun.tempGameDir(), "give @s rotten_ruins:domerite_sword", "setblock 0 63 0 minecraft:stone",
                    "tp @s 0 " + y + " 0", "summon minecraft:cow 0 " + y + " 2", "tick 20", "key key.attack", "tick 10", "kill @e[type=minecraft:cow]", "stop");
            // At 64 the cow survives to be counted; at 70 nothing is left.
            assertTrue(run.printed(y.equals("64") ? "[chat] Killed 1 entities" : "[chat] No entity was found"), run.out());
        }
    }

    /** Skyfall Verdict's dash: a second use at once is refused while the item cools down; after its 40 ticks it dashes again. */
    @Test
    void verdictDashWaitsOutItsCooldown() throws Exception {
        // Uses at ticks 0, 0 and 40: the second falls inside the 40-tick cooldown and passes, the
        // third comes after it and consumes.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "give @s rotten_ruins:domerite_longsword", "use", "use", "tick 40", "use", "stop");
        assertEquals(List.of("[use] CONSUME", "[use] PASS", "[use] CONSUME"), run.out().lines().filter(l -> l.startsWith("[use] ")).toList(), run.out());
    }

    /** Silent Daylight's and Crimson Vow's tooltips: a label, a gap and a body on each feature row. */
    @Test
    void blockingSwordTooltipsShowTheirLabelledRows() throws Exception {
        HostRun daylight = HostRun.console(HostRun.tempGameDir(), "give @s rotten_ruins:silent_daylight", "tooltip", "stop");
        // The two spaces are the gap between the row's label and its body.
        assertTrue(daylight.printed("[tooltip] Tide  The blade lies under a layer of flowing water"), daylight.out());
        HostRun vow = HostRun.console(HostRun.tempGameDir(), "give @s rotten_ruins:crimson_vow", "tooltip", "stop");
        assertTrue(vow.printed("[tooltip] Block mitigation  60%"), vow.out());
    }

    /**
     * Builds a new array, head first then tail; neither argument is changed.
     */
    private static String[] concat(String[] head, String... tail) {
        return java.util.stream.Stream.concat(java.util.Arrays.stream(head), java.util.Arrays.stream(tail)).toArray(String[]::new);
    }
}
