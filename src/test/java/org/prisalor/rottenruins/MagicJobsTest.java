/*
 * Checks casting from a wand. A shared --gametest run is searched for the MagicCastGameTests PASS
 * lines. Console runs press the magic, loadout and wheel keys, click fixed points of the 427x240
 * screens, and use or release the wand. They then read the "[use]", "[release]", "[hand]" and
 * "[actionbar]" lines, plus "rotten_ruins ce list" for the effects that a cast left.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Casting from a wand: the GameTests of src/test/java that drive it through the host's runner. */
class MagicJobsTest {
    /**
     * Written once before all tests and only read afterwards.
     */
    private static HostRun run;

    @BeforeAll
    static void runGameTests() throws Exception {
        run = HostRun.gametests(HostRun.tempGameDir());
    }

    @Test
    void wandCastsSpendManaOrReserveThenCoolDown() {
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.instantCastSpendsPlayerManaThenCoolsDown"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.elementWandPaysFromItsReserveUntilItRunsDry"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.keptSpellBillsEverySecondAndCoolsDownOnRelease"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.wheelConfigThenBeginAndCastFromTheWheel"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.wandRecipesUpgradeAndRecharge"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.chargedSpellNeedsItsFullChargeAndItsShieldBlocksAHit"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.poolAndManaSurviveDeath"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.statsFollowAttributesAndTheWandsEnchantment"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.everySpellCasts"), run.out());
        assertTrue(run.printed("[gametest] PASS MagicCastGameTests.manaRegeneratesEverySecond"), run.out());
    }

    /** Key M opens the magic screen; a double-click on the spell in its inventory list places it; the wand casts it. */
    @Test
    void magicScreenPlacesASpellThatTheWandThenCasts() throws Exception {
        // The first use comes before any spell is placed and must fail. Two clicks at 290 52 form
        // the double-click that places the spell. The two uses after the screen closes are a cast
        // and then a refusal during cooldown.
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
        // The "[screen] none" line shows that the key press closed the magic screen before the
        // wand was used.
        assertTrue(console.printed("[screen] none"), console.out());
    }

    /** Five spells placed one after another, each selected on its pool slot and cast from the common wand. */
    @Test
    void selectedSpellsCastFromTheCommonWand() throws Exception {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("give @s rotten_ruins:wand_common"));
        // Each given spell item goes into the inventory list. Each double-click below places the
        // one at the clicked spot, with a tick after each pair.
        for (String spell : new String[]{"holy_wings", "bark_armor", "fire_ball", "olympiad_cube", "black_hole"}) {
            lines.add("give @s rotten_ruins:" + spell);
        }
        lines.add("key key.rotten_ruins.open_magic");
        for (int i = 0; i < 5; i++) {
            lines.addAll(java.util.List.of("click 290 52", "click 290 52", "tick 1"));
        }
        // The five pool slots of the base dial on the 427x240 screen.
        for (String slot : new String[]{"42 132", "90 82", "138 132", "186 82", "234 132"}) {
            // Clicking a pool slot selects that spell, and the use that follows casts it, giving
            // five select-and-cast pairs.
            lines.addAll(java.util.List.of("click " + slot, "use"));
        }
        lines.addAll(java.util.List.of("rotten_ruins ce list", "stop"));
        HostRun console = HostRun.console(HostRun.tempGameDir(), lines.toArray(String[]::new));
        // Five CONSUME lines mean all five casts went through.
        assertEquals(5, console.out().lines().filter("[use] CONSUME"::equals).count(), console.out());
        // No tick passes between the last cast and the list, so the durations appear in full: 600
        // ticks for holy wings and 200 for bark armor.
        assertTrue(console.out().contains("rotten_ruins:holy_wings  剩余 600 tick"), console.out());
        assertTrue(console.out().contains("rotten_ruins:bark_armor  剩余 200 tick"), console.out());
    }

    /** Key V: autofill the wheel page and save; key R: the wheel opens and a click on socket 1 selects its spell. */
    @Test
    void loadoutSavesTheWheelAndTheWheelSelects() throws Exception {
        HostRun console = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:wand_common",
                "give @s rotten_ruins:holy_wings",
                "give @s rotten_ruins:bark_armor",
                "key key.rotten_ruins.open_magic",
                "click 290 52", "click 290 52", "tick 1",
                "click 290 52", "click 290 52", "tick 1",
                "keypress 256",
                "key key.rotten_ruins.open_loadout",
                // Autofill, then Save, on the bottom bar of the 427x240 screen (en_us labels).
                "click 340 212",
                "click 400 212",
                "tick 1",
                "key key.rotten_ruins.cast_wheel",
                // Socket 1 sits 45 degrees clockwise from the top of the wheel.
                "click 256 82",
                "tick 1",
                "use",
                "rotten_ruins ce list",
                "stop");
        // The loadout and wheel keys must each have opened their screen; clicking with no screen
        // open would print this error.
        assertFalse(console.out().contains("[error] no screen is open"), console.out());
        // Socket 1 holds bark armor after the autofill, so only it is cast; holy wings shows no
        // effect.
        assertTrue(console.out().contains("rotten_ruins:bark_armor  剩余 200 tick"), console.out());
        assertFalse(console.out().contains("rotten_ruins:holy_wings  剩余"), console.out());
    }

    /** Holding R over a socket: BEGIN after the dwell, CAST on letting go (charged) or sustaining (kept); an empty socket casts nothing. */
    @Test
    void heldWheelKeyCastsTheSpellUnderThePointer() throws Exception {
        // Two spells are placed and then autofilled and saved into the wheel, so socket 0 holds
        // Shield Ward, socket 1 Freezing Rain, and socket 4 is empty. Each "hold" keeps the wheel
        // key down for 40 ticks at the given pointer position.
        HostRun console = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:wand_common", "give @s rotten_ruins:shield_ward", "give @s rotten_ruins:freezing_rain",
                "key key.rotten_ruins.open_magic",
                "click 290 52", "click 290 52", "tick 1", "click 290 52", "click 290 52", "tick 1", "keypress 256",
                "key key.rotten_ruins.open_loadout", "click 340 212", "click 400 212",
                // Sockets 4 (empty), 0 (Shield Ward, charged) and 1 (Freezing Rain, kept) of the 427x240 wheel.
                "hold key.rotten_ruins.cast_wheel 40 213 184", "rotten_ruins ce list", "hand", "keypress 256",
                "hold key.rotten_ruins.cast_wheel 40 213 64", "rotten_ruins ce list", "hand",
                "hold key.rotten_ruins.cast_wheel 40 256 82", "stop");
        String out = console.out();
        // The empty socket opened the wheel, and the list straight after it shows no custom
        // effect, so nothing was cast.
        assertTrue(out.contains("[screen] org.prisalor.rottenruins.client.gui.SpellWheelScreen \"Spell Wheel\"\n[chat] Dev 身上没有自定义效果"), out);
        // Shield Ward, a charged spell, is cast when the key is let go after the dwell, and leaves
        // a 600-tick shield.
        assertTrue(out.contains("rotten_ruins:shield  剩余 600 tick"), out);
        // The wand's mana is spent by the cast only: full after the empty socket, 150 less after Shield Ward.
        assertEquals(List.of("[hand] 1 rotten_ruins:wand_common", "[hand] 1 rotten_ruins:wand_common {Damage:1,WandMana:2350}"),
                out.lines().filter(l -> l.startsWith("[hand] ")).toList(), out);
        // Freezing Rain, a kept spell, shows the sustaining hint instead of casting once.
        assertTrue(console.printed("[actionbar] SUSTAINING - RMB / R to end"), out);
    }

    /** A charged spell from the console: let go after 10 of 40 ticks it is refused, after 41 it casts. */
    @Test
    void chargedSpellCastsOnlyWhenReleasedFullyCharged() throws Exception {
        // Spear of Judgment needs 40 ticks of charge. The release after 10 ticks is refused, and
        // the release after 41 ticks casts.
        HostRun console = HostRun.console(HostRun.tempGameDir(),
                "give @s rotten_ruins:wand_death",
                "give @s rotten_ruins:spear_of_judgment",
                "key key.rotten_ruins.open_magic",
                "click 290 52", "click 290 52", "tick 1",
                "keypress 256",
                "use", "tick 10", "release",
                "use", "tick 41", "release",
                "stop");
        java.util.List<String> lines = console.out().lines()
                .filter(l -> l.startsWith("[use]") || l.startsWith("[release]") || l.startsWith("[actionbar]")).toList();
        // Five lines are expected: use, refusal hint, release, use, release. A second hint would
        // show that the full charge had also been refused.
        assertEquals(5, lines.size(), console.out());
        assertEquals("[use] CONSUME", lines.get(0));
        // The refusal's hint comes before the first release line; the full charge casts quietly.
        assertTrue(lines.get(1).startsWith("[actionbar]") && lines.get(2).startsWith("[release]"), console.out());
        assertEquals("[use] CONSUME", lines.get(3));
        assertTrue(lines.get(4).startsWith("[release]"), console.out());
    }
}
