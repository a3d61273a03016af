/*
 * Runs the host's GameTest pass with the mexin.disable property on and expects the disabled notice
 * and the not-active message, no [BODY] trace, and allModesInject still passing.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MeXinDisabledTest {
    @Test
    void disableFlagLeavesTheSampleUntouched() throws Exception {
        System.setProperty("mexin.disable", "true");
        HostRun run;
        try {
            run = HostRun.gametests(HostRun.tempGameDir());
        } finally {
            // Cleared in finally so the flag never reaches later tests in this JVM, even when the
            // run throws.
            System.clearProperty("mexin.disable");
        }
        assertTrue(run.out().contains("已通过 -Dmexin.disable=true 关闭"), run.out());
        assertFalse(run.out().contains("#onComputeBody [BODY]"), run.out());
        assertTrue(run.out().contains("注入未激活"), run.out());
        assertTrue(run.printed("[gametest] PASS MeXinSelfTestGameTests.allModesInject"), run.out());
    }
}
