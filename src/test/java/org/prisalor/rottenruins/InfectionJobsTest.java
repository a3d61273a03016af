package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Infection jobs run from the console of the host. */
class InfectionJobsTest {
    @Test
    void infcoreShowsSetsAndRefusesDifficulties() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "infcore difficulty",
                "infcore difficulty set hard",
                "infcore difficulty",
                "infcore difficulty set infcore:bogus",
                "infcore difficulty set infcore:easy",
                "stop");
        assertTrue(run.printed("[chat] Infection difficulty: infcore:normal"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty set to infcore:hard"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty: infcore:hard"), run.out());
        assertTrue(run.printed("[chat] Unknown infection difficulty: infcore:bogus (known: infcore:easy, infcore:normal, infcore:hard, infcore:incomprehensible)"), run.out());
        assertTrue(run.printed("[chat] Infection difficulty set to infcore:easy"), run.out());
    }
}
