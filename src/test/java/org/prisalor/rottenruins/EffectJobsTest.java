/*
 * Checks the effects features against the host's printed output in two ways. A single --gametest
 * run, started once before any test, is searched for exact PASS lines. Separate console runs feed
 * commands and count or order the chat lines they produce. Every assertion passes the whole
 * captured output as its failure message, so a failing check shows the complete log.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The effects area's jobs: the mob effects' GameTests, anomaly progress, and the effect commands. */
class EffectJobsTest {
    /**
     * Filled once by runGameTests and only read afterwards, so the tests neither depend on each
     * other's order nor start the host again.
     */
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
            // printed matches whole lines, so the PASS line must appear exactly. A FAIL line, or
            // no line at all, fails with the full log.
            assertTrue(gameTests.printed("[gametest] PASS " + test), gameTests.out());
        }
    }

    @Test
    void hallHitsBuildAnomalyProgressUntilAdaptation() {
        // Only the result of the heat GameTest is looked at here, even though the method name
        // speaks of anomaly progress in general.
        assertTrue(gameTests.printed("[gametest] PASS EffectGameTests.hallHitsBuildHeatUntilAdaptation"), gameTests.out());
    }

    /** From the console: a scout's hits build acid progress until the player adapts to acid (and only to acid). */
    @Test
    void scoutHitsAdaptThePlayerToAcid() throws Exception {
        // Resistance 3 keeps the player alive through 600 ticks of scout hits. The two clears then
        // probe which adaptation the player has: clearing an effect the player lacks prints "No
        // effect to remove", and clearing one the player has prints "Removed effects".
        HostRun run = HostRun.console(HostRun.tempGameDir(), "effect give @s minecraft:resistance 100 3",
                "summon rotten_ruins:scout ~1 ~ ~", "tick 600",
                "effect clear @s rotten_ruins:heat_anomaly_adaptation", "effect clear @s rotten_ruins:acid_anomaly_adaptation", "stop");
        String out = run.out();
        // The first "No effect to remove" line must come before the first "Removed" line, meaning
        // heat was absent and acid was present. If no "Removed" line exists, indexOf gives -1,
        // heat < -1 is false, and the test fails.
        int heat = out.indexOf("[chat] No effect to remove");
        assertTrue(heat >= 0 && heat < out.indexOf("[chat] Removed effects from 1 targets"), out);
    }

    @Test
    void arcaneMarkEffectsApplyTheirModifiers() {
        assertTrue(gameTests.printed("[gametest] PASS EffectGameTests.arcaneMarkEffectsApplyTheirModifiers"), gameTests.out());
    }

    @Test
    void customEffectsAndAnomalyReachTheClient() {
        assertTrue(gameTests.printed("[gametest] PASS EffectGameTests.customEffectsAndAnomalyReachTheClient"), gameTests.out());
    }

    /** From the console: /rotten_ruins ce adds to one or several entities, lists, counts down, removes, and refuses an unknown id. */
    @Test
    void customEffectCommandOnOneAndSeveralEntities() throws Exception {
        // The @e selector matches both cows, while @s is the console's player. "nope" is an
        // unknown id and must be refused. The 20 ticks before listing make the remaining time
        // measurable.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "summon minecraft:cow 2 64 0", "summon minecraft:cow 3 64 0",
                "rotten_ruins ce add @e[type=minecraft:cow] corrosion 100 1", "rotten_ruins ce add @s \"rotten_ruins:lethargy\" 50",
                "rotten_ruins ce add @s nope", "tick 20", "rotten_ruins ce list @s",
                "rotten_ruins ce remove @e[type=minecraft:cow] corrosion", "rotten_ruins ce remove @e[type=minecraft:cow] corrosion", "stop");
        String out = run.out();
        // Occurrences are counted by splitting with limit -1, which keeps trailing empty pieces,
        // so pieces minus one is the count even when the text ends the output. One applied line
        // per cow gives 2.
        assertEquals(2, out.split("已施加 rotten_ruins:corrosion → entity.minecraft.cow（100 tick，层数 2）", -1).length - 1, out);
        assertTrue(run.printed("[chat] 找不到这个效果（用 /rotten_ruins ce effects 看全部 id）"), out);
        // The lethargy given for 50 ticks shows 30 left after "tick 20" (50 - 20 = 30). This also
        // shows that the quoted, namespaced id was accepted.
        assertTrue(out.contains("Dev 的自定义效果：\n  rotten_ruins:lethargy  剩余 30 tick  层数 1"), out);
        // The first remove clears corrosion from both cows, giving two "removed" lines. The second
        // remove finds it on neither cow, giving two "not on the target" lines.
        assertEquals(2, out.split("已移除 rotten_ruins:corrosion", -1).length - 1, out);
        assertEquals(2, out.split("目标身上没有 rotten_ruins:corrosion", -1).length - 1, out);
    }

    /** From the console: /meteorevent spawns the meteor event (refusing a distance under 4); /crimsonvow field, charge and ready. */
    @Test
    void meteorEventAndCrimsonVowCommands() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "meteorevent 3", "meteorevent 50",
                "kill @e[type=rotten_ruins:meteor_event]", "crimsonvow field 6 200", "crimsonvow charge", "crimsonvow ready",
                "kill @e[type=rotten_ruins:crimson_vow_field]", "stop");
        // The distance 3 is refused by the float argument's minimum of 4 before the command body
        // runs, so no meteor event is spawned.
        assertTrue(run.printed("[chat] Float must not be less than 4.0, found 3.0"), run.out());
        assertTrue(run.printed("[chat] 陨石事件已触发：落点 0.5 / -64.0 / 40.5，20 秒后砸中"), run.out());
        // Each kill must find exactly one entity: the event from distance 50, and the field. An
        // event spawned by the refused call would make the first kill report 2.
        assertEquals(2, run.out().split("\\[chat\\] Killed 1 entities", -1).length - 1, run.out());
        assertTrue(run.out().contains("§f半径=6.0 §7持续=200t（10.0s）"), run.out());
        assertTrue(run.out().contains("§a蓄力法阵已生成 §7id="), run.out());
        assertTrue(run.printed("[chat] §a起誓冷却已清除"), run.out());
    }
}
