/*
 * Runs the mod on a headless client host with scripted console input and checks the printed
 * output. The tests cover setup coverage, the magic key screens, the custom-effect HUD and its
 * countdown, the wand HUD, tooltips and the text-effect preview command. Each test starts from a
 * fresh temporary game directory, and every assertion passes the full output as its failure
 * message.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Client jobs on the host's headless client. */
class ClientJobsTest {
    @Test
    void clientSetupCoversEveryEntityBlockEntityParticleAndMenuType() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "stop");
        assertTrue(run.printed("[host] constructing mod rotten_ruins from org.prisalor.rottenruins.HallMod"), run.out());
        // Any output line starting with `[host] no ` fails the test; there must be none.
        assertEquals(0, run.out().lines().filter(l -> l.startsWith("[host] no ")).count(), run.out());
    }

    @Test
    void magicKeysOpenTheirScreens() throws Exception {
        HostRun wheel = HostRun.console(HostRun.tempGameDir(),
                "key key.rotten_ruins.cast_wheel", "screen", "key key.rotten_ruins.open_loadout", "screen", "stop");
        // With no staff held, the cast-wheel key only prints this hint and leaves no screen open,
        // while the loadout key does open its screen.
        assertTrue(wheel.printed("[actionbar] Hold a staff to cast from the wheel"), wheel.out());
        assertTrue(wheel.printed("[screen] none"), wheel.out());
        assertTrue(wheel.printed("[screen] org.prisalor.rottenruins.client.gui.SpellLoadoutScreen \"Spell Loadout\""), wheel.out());
        HostRun magic = HostRun.console(HostRun.tempGameDir(), "key key.rotten_ruins.open_magic", "screen", "stop");
        assertTrue(magic.printed("[screen] org.prisalor.rottenruins.client.gui.MagicScreen \"Spell Constellation\""), magic.out());
    }

    @Test
    void customEffectHudListsTheEffectsShortestFirst() throws Exception {
        // The first `hud` runs before any effect is added, so it must show zero texts.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "hud",
                "rotten_ruins ce add @s \"rotten_ruins:arcane_mark\" 600 1",
                "rotten_ruins ce add @s \"rotten_ruins:corrosion\" 100", "hud", "stop");
        assertTrue(run.printed("[hud] 0 text(s)"), run.out());
        // Only output after the last 3-text dump is checked. At 20 ticks a second, 100 ticks is
        // 0:05 and 600 is 0:30, so shortest-first puts 0:05 ahead of 0:30.
        String hud = run.out().substring(run.out().lastIndexOf("[hud] 3 text(s)"));
        assertTrue(hud.startsWith("[hud] 3 text(s)\n[hud] 0:05\n[hud] 0:30\n[hud] II"), run.out());
    }

    /** The client's player ticks, so the effect it was sent counts down on the HUD: 0:10, then 0:07 three seconds later. */
    @Test
    void theHudCountsTheEffectDownOnTheClient() throws Exception {
        // 200 ticks is 10 seconds; after `tick 60`, three seconds, the same effect reads 0:07.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "rotten_ruins ce add @s \"rotten_ruins:corrosion\" 200 1", "hud", "tick 60", "hud", "stop");
        assertEquals(java.util.List.of("[hud] 0:10", "[hud] 0:07"), run.out().lines().filter(l -> l.startsWith("[hud] 0:")).toList(), run.out());
    }

    /** The wand HUD draws after the hotbar overlay: "?" with no spell, then the selected spell. */
    @Test
    void wandHudShowsTheSelectedSpell() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "give @s rotten_ruins:wand_water", "give @s rotten_ruins:tidal_pulse",
                "tick 1", "hud", "key key.rotten_ruins.open_magic", "click 290 52", "click 290 52", "keypress 256", "tick 1", "hud", "stop");
        // The first dump comes before any clicks, when no spell is selected.
        assertTrue(run.out().contains("[hud] 1 text(s)\n[hud] ?\n"), run.out());
        assertTrue(run.printed("[hud] item rotten_ruins:tidal_pulse"), run.out());
    }

    /** The held stack's tooltip: the name, the item's lines, then SpellTooltipSections'; none for an empty hand. */
    @Test
    void tooltipListsTheHeldStacksLines() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "tooltip", "give @s rotten_ruins:tidal_pulse", "tooltip", "stop");
        String tooltip = run.out().substring(run.out().indexOf("[tooltip]"));
        assertTrue(tooltip.startsWith("[tooltip] Tidal Pulse\n[tooltip] Spell Type: "), run.out());
        assertTrue(tooltip.contains("[tooltip] Mana Cost: 40\n[tooltip] Cooldown: 5.0 s\n[tooltip] \n[tooltip] Pushes creatures back;"), run.out());
        assertTrue(run.printed("[tooltip] Hold Shift for more info"), run.out());
        // The tooltip output must follow the give message, so the first `tooltip`, run with an
        // empty hand, printed nothing.
        assertTrue(run.out().indexOf("[tooltip]") > run.out().indexOf("[chat] Gave 1"), run.out());
    }

    @Test
    void rrsfxOpensThePreviewAndSwitchesEffects() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "rrsfx screen", "screen", "rrsfx off", "stop");
        assertTrue(run.printed("[screen] org.prisalor.rottenruins.client.gui.TextEffectPreviewScreen \"§[rrs:grad:#6FBF4A:#8B1E2D]Section-Code Text Effects§[/]\""), run.out());
        assertTrue(run.printed("[chat] §cText effects: OFF"), run.out());
    }
}
