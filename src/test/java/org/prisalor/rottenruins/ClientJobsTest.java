package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Client jobs on the host's headless client. */
class ClientJobsTest {
    @Test
    void clientSetupCoversEveryEntityBlockEntityParticleAndMenuType() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "stop");
        assertTrue(run.printed("[host] constructing mod rotten_ruins from org.prisalor.rottenruins.HallMod"), run.out());
        assertEquals(0, run.out().lines().filter(l -> l.startsWith("[host] no ")).count(), run.out());
    }
}
