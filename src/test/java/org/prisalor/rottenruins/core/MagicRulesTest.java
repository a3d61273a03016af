/*
 * Unit checks for the magic rules: pure math helpers, the casting tick counters, fractional mana,
 * spell cooldowns, spell-slot loadouts and the Olympiad field timeline. Each test builds its own
 * fresh state object and drives it only by direct calls, so no state is shared between tests. The
 * expected numbers are the contract the rule classes must keep when their formulas change.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.core.magic.casting.CastingState;
import org.prisalor.rottenruins.core.magic.rules.MagicMath;
import org.prisalor.rottenruins.core.magic.rules.OlympiadFieldTimeline;
import org.prisalor.rottenruins.core.magic.state.ManaState;
import org.prisalor.rottenruins.core.magic.state.SpellCooldowns;
import org.prisalor.rottenruins.core.magic.state.SpellLoadoutState;

class MagicRulesTest {
    @Test
    void mathClampsAndScales() {
        // Slot counts are held to 1..64, so 0 rises to 1 and 99 drops to 64. Target range turns
        // NaN into 0 and caps 500 at 128.
        assertEquals(1, MagicMath.slotCount(0));
        assertEquals(64, MagicMath.slotCount(99));
        assertEquals(0d, MagicMath.targetRange(Double.NaN));
        assertEquals(128d, MagicMath.targetRange(500));
        // A charge of 10 out of 40 is 0.25. A zero maximum counts as fully charged instead of
        // dividing by zero.
        assertEquals(0.25f, MagicMath.chargeRatio(10, 40));
        assertEquals(1f, MagicMath.chargeRatio(0, 0));
        // Spell power of 1, 2 and 4 is expected to be 4, and a lone negative input floors at 0.
        assertEquals(4d, MagicMath.spellPower(1, 2, 4));
        assertEquals(0d, MagicMath.spellPower(-5));
        assertEquals(4.125d, MagicMath.powerMultiplier(1, 2));
        // A 0.3 reduction takes 100 down to 70, but 0.8 gives 50 rather than 20, so the cut stops
        // at half. A zero reduction keeps an odd base like 101 exact. A cost of 30 drops to 26 and
        // 23 for discounts of 3 and 7.
        assertEquals(70, MagicMath.reducedCooldown(100, 0.3));
        assertEquals(50, MagicMath.reducedCooldown(100, 0.8));
        assertEquals(101, MagicMath.reducedCooldown(101, 0));
        assertEquals(26, MagicMath.discountedCost(30, 3));
        assertEquals(23, MagicMath.discountedCost(30, 7));
    }

    @Test
    void castingBillsEveryTwentyTicksAndPulsesAtOnce() {
        CastingState state = new CastingState();
        // Before beginChanneling is called, both counters report false, so an idle state neither
        // bills nor pulses.
        assertFalse(state.tickBilling());
        assertFalse(state.tickPulse(5));
        state.beginChanneling(CastingState.Source.WHEEL);
        // Billing fires on the twentieth call after channeling starts. The pulse fires on its very
        // first call and then on every fifth, here at calls 1 and 6.
        for (int i = 1; i < 20; i++) assertFalse(state.tickBilling());
        assertTrue(state.tickBilling());
        assertTrue(state.tickPulse(5));
        for (int i = 0; i < 4; i++) assertFalse(state.tickPulse(5));
        assertTrue(state.tickPulse(5));

        state.updateHeldTicks(36);
        // With 36 ticks held, a nonzero first argument of 40 comes back as is, while 0 yields the
        // 36 held ticks.
        assertEquals(40, state.wheelReleaseTicks(40, 5));
        assertEquals(36, state.wheelReleaseTicks(0, 5));
        state.beginCharging(CastingState.Source.RIGHT_CLICK);
        // Starting a charge resets the held ticks to 0.
        assertEquals(0, state.heldTicks());
        // A charge needs at least one held tick, even with a zero threshold. With a maximum of 40
        // and a 0.25 threshold, 10 ticks pass (exactly 0.25) and 9 fail, so the bound is
        // inclusive.
        assertFalse(CastingState.evaluateCharge(0, 40, 0f).allowed());
        assertTrue(CastingState.evaluateCharge(10, 40, 0.25f).allowed());
        assertFalse(CastingState.evaluateCharge(9, 40, 0.25f).allowed());
    }

    @Test
    void manaCarriesFractionsAndStaysInBounds() {
        ManaState mana = new ManaState(0, 10);
        // Fractions carry over between calls. 0.7 gives no whole point; adding 0.5 makes 1.2, so
        // one point is added, the state is marked dirty and 0.2 remains.
        assertEquals(0, mana.restore(0.7, 10));
        assertEquals(1, mana.restore(0.5, 10));
        assertTrue(mana.isDirty());
        assertEquals(0.2, mana.stored().restoreFraction(), 1e-9);
        mana.set(9, 10);
        // At 9 of 10, restoring 5.5 adds only the one point that fits, and the leftover fraction
        // is dropped at the cap.
        assertEquals(1, mana.restore(5.5, 10));
        assertEquals(0.0, mana.stored().restoreFraction());
        // Spending more than is stored fails and leaves mana untouched, while spending 4 of 10
        // leaves 6.
        assertFalse(mana.spend(11));
        assertTrue(mana.spend(4));
        assertEquals(6, mana.mana());
        // Loading clamps a stored 50 to the maximum of 10, discards the 1.5 fraction and clears
        // the dirty flag.
        mana.load(new ManaState.Stored(50, 1.5), 10);
        assertEquals(10, mana.mana());
        assertEquals(0.0, mana.stored().restoreFraction());
        assertFalse(mana.isDirty());
    }

    @Test
    void cooldownsKeepTheLongerAndExpire() {
        SpellCooldowns cooldowns = new SpellCooldowns();
        cooldowns.start("fire", 3);
        // A shorter restart does not cut an active cooldown, so fire stays at 3 after the start
        // with 1.
        cooldowns.start("fire", 1);
        cooldowns.start(" ", 5);
        assertEquals(3, cooldowns.remaining("fire"));
        assertFalse(cooldowns.tick());
        assertFalse(cooldowns.tick());
        // tick returns true only on the call where a cooldown runs out, here the third.
        assertTrue(cooldowns.tick());
        assertEquals(0, cooldowns.remaining("fire"));
        // Loading replaces all entries and drops negative durations, so only water is left.
        cooldowns.load(Map.of("water", 4, "bad", -2));
        assertEquals(Map.of("water", 4), cooldowns.snapshot());
    }

    @Test
    void loadoutWrapsSelectionAndDropsDuplicateBindings() {
        SpellLoadoutState loadout = new SpellLoadoutState();
        loadout.select(0, 5);
        // Selection wraps around: stepping back from slot 0 with 5 slots lands on 4.
        loadout.selectRelative(-1, 5);
        assertEquals(4, loadout.selected(5));
        // When the slot count shrinks to 3, the out-of-range selection 4 is reset to 0 rather than
        // wrapped, and the call reports the change.
        assertTrue(loadout.reconcileSelection(3));
        assertEquals(0, loadout.selected(3));

        // A page always holds 8 slots. Three entries are dropped: the duplicate 2, the
        // out-of-range 9 (not below 5) and the 1 that the filter refuses. The remaining slots are
        // padded with -1.
        loadout.setPage(0, new int[]{2, 2, 9, 1}, 5, slot -> slot != 1);
        assertArrayEquals(new int[]{2, -1, -1, -1, -1, -1, -1, -1}, loadout.copyPage(0));
        // Spell 2 is already bound on page 0, so it is not bound again on page 2. Page 3 was never
        // set and reads EMPTY.
        loadout.setPage(2, new int[]{3, 2}, 5, slot -> true);
        assertEquals(3, loadout.binding(2, 0));
        assertEquals(SpellLoadoutState.EMPTY, loadout.binding(2, 1));
        assertEquals(SpellLoadoutState.EMPTY, loadout.binding(3, 0));
    }

    @Test
    void olympiadFieldPulsesTwelveTimes() {
        int pulses = 0;
        // Counting over the whole timeline must find exactly 12 pulse ticks.
        for (int age = 0; age < OlympiadFieldTimeline.TOTAL_TICKS; age++) {
            if (OlympiadFieldTimeline.isPulse(age)) pulses++;
        }
        assertEquals(12, pulses);
        // Ages 7 and 68 deal no damage, age 70 has no pulse phase (-1), and the field is fully
        // open at age 30.
        assertFalse(OlympiadFieldTimeline.dealsDamage(7));
        assertFalse(OlympiadFieldTimeline.dealsDamage(68));
        assertEquals(-1f, OlympiadFieldTimeline.pulsePhase(70));
        assertEquals(1f, OlympiadFieldTimeline.openness(30));
    }
}
