/*
 * Starts the host with only "stop" and checks that it exits with status 0 and prints both the line
 * for constructing the mod from HallMod and the stopped line.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HostStartTest {
    @Test
    void hostConstructsTheModAndStopsOnCommand() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(), "stop");
        assertEquals(0, run.status());
        assertTrue(run.printed("[host] constructing mod rotten_ruins from org.prisalor.rottenruins.HallMod"), run.out());
        assertTrue(run.printed("[host] stopped"), run.out());
    }
}
