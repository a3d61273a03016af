/*
 * Checks AnomalyState's per-kind progress: a cap per kind from the constructor's function, decay
 * after an idle wait, and a hit window kept separately per attacker and kind.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.core.anomaly.AnomalyState;

class AnomalyStateTest {
    enum Kind { HEAT, COLD }

    @Test
    void progressCapsAtTheMaximumAndDecaysAfterAWait() {
        AnomalyState<Kind> state = new AnomalyState<>(Kind.class, k -> k == Kind.HEAT ? 5 : 0);
        // add reports whether the cap is reached: 3 of 5 gives false, and a huge add clamps to 5
        // without overflowing.
        assertFalse(state.add(Kind.HEAT, 3));
        assertTrue(state.add(Kind.HEAT, Integer.MAX_VALUE));
        assertEquals(5, state.get(Kind.HEAT));
        // With a cap of 0, any add reports the cap as reached.
        assertTrue(state.add(Kind.COLD, 1));
        assertEquals(0, state.get(Kind.COLD));
        state.set(Kind.HEAT, 3);
        // Decay timeline: no loss through tick 59, one point at 60, then one per 20 ticks, so 3
        // reaches 0 at tick 100.
        for (long t = 1; t < 60; t++) state.tick(t);
        assertEquals(3, state.get(Kind.HEAT));
        state.tick(60);
        assertEquals(2, state.get(Kind.HEAT));
        for (long t = 61; t <= 80; t++) state.tick(t);
        assertEquals(1, state.get(Kind.HEAT));
        for (long t = 81; t <= 100; t++) state.tick(t);
        assertFalse(state.hasAny());
    }

    @Test
    void eachAttackerHasItsOwnHitWindow() {
        AnomalyState<Kind> state = new AnomalyState<>(Kind.class, k -> 10);
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        assertTrue(state.canHit(Kind.HEAT, a, 100));
        state.recordHit(Kind.HEAT, a, 100, 0);
        assertFalse(state.canHit(Kind.HEAT, a, 100));
        assertTrue(state.canHit(Kind.HEAT, a, 101));
        assertTrue(state.canHit(Kind.HEAT, b, 100));
        assertTrue(state.canHit(Kind.COLD, a, 100));
        state.restore(Kind.COLD, 4, 500);
        // Restoring with an idle count of 500 reports 79 idle ticks.
        assertEquals(79, state.idleTicks(Kind.COLD));
    }
}
