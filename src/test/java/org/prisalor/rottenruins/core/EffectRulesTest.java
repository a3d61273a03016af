/*
 * Round-trips AnomalyCapability through its NBT form and its sync payload: progress and its idle
 * wait survive saving, and a payload is there to take only after a progress change.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.overworld.registry.capability.anomaly.AnomalyCapability;

class EffectRulesTest {
    /** Saved progress comes back with its decay wait; the client is sent progress changes only, not idle counting. */
    @Test
    void anomalyProgressSavesAndSyncsOnlyOnChange() {
        AnomalyCapability cap = new AnomalyCapability();
        assertFalse(cap.addProgress(null, AnomalyType.ACID, 4));
        for (long t = 1; t <= 30; t++) cap.state().tick(t);
        AnomalyCapability loaded = new AnomalyCapability();
        loaded.deserializeNBT(cap.serializeNBT());
        assertEquals(4, loaded.state().get(AnomalyType.ACID));
        assertEquals(30, loaded.state().idleTicks(AnomalyType.ACID));

        // This first take drains the change left by the add above; after that, tick 31 alone
        // leaves nothing to send.
        assertNotNull(cap.takeSyncData());
        cap.state().tick(31);
        assertNull(cap.takeSyncData(), "idle ticking alone sends nothing");
        assertTrue(cap.addProgress(null, AnomalyType.ACID, AnomalyCapability.MAX_PROGRESS));
        AnomalyCapability client = new AnomalyCapability();
        // A fresh client capability applies the payload and ends at MAX_PROGRESS, so the capped
        // value is what travels.
        client.applySyncData(cap.takeSyncData());
        assertEquals(AnomalyCapability.MAX_PROGRESS, client.state().get(AnomalyType.ACID));
    }
}
