/*
 * Runs the host once in --gametest mode and inspects its output. It checks chosen PASS lines and
 * the injection trace of the self-test sample. It then compares every FAIL line against the list
 * of GameTests that README.md names as not passing here, so only failures listed there are
 * allowed.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The host's --gametest run: the mod's own GameTests and the network tests of src/test/java. */
class GameTestRunTest {
    /**
     * Written once in runGameTests and only read by the tests.
     */
    private static HostRun run;

    @BeforeAll
    static void runGameTests() throws Exception {
        run = HostRun.gametests(HostRun.tempGameDir());
    }

    @Test
    void meXinHooksInjectIntoTheSample() {
        assertTrue(run.printed("[gametest] PASS MeXinSelfTestGameTests.allModesInject"), run.out());
        assertTrue(run.out().contains("MeXinSelfTest$Sample#compute(I)I <- org.prisalor.rottenruins.mexin.MeXinSelfTest#onComputeBody [BODY]"), run.out());
        // A PASS line alone could come from a run where nothing was injected, so the absence of
        // this marker text rules that case out.
        assertFalse(run.out().contains("注入未激活"), "the self-test passed only because nothing was injected");
    }

    @Test
    void universalPacketsTravelBothWays() {
        assertTrue(run.printed("[gametest] PASS NetworkGameTests.universalPacketRoundTrip"), run.out());
        assertTrue(run.printed("[gametest] PASS NetworkGameTests.fleshbedDustReachesTheNearbyClient"), run.out());
    }

    @Test
    void everyGameTestNotListedInReadmePasses() throws Exception {
        String readme = Files.readString(Path.of("README.md"));
        // If the heading is missing, indexOf returns -1 and substring throws, so the test fails
        // rather than treating the list as empty.
        String section = readme.substring(readme.indexOf("## GameTests that do not pass here"));
        // The search for the next "\n## " starts at index 4 to skip the section's own "## "
        // heading. With no later heading, the section runs to the end of the file.
        section = section.substring(0, section.indexOf("\n## ", 4) < 0 ? section.length() : section.indexOf("\n## ", 4));
        // Only backticked names of the form XGameTests.method count, so other prose in the section
        // is ignored.
        Matcher listed = Pattern.compile("`([A-Za-z]+GameTests\\.[A-Za-z0-9]+)`").matcher(section);
        List<String> expectedToFail = listed.results().map(m -> m.group(1)).toList();
        List<String> failed = run.out().lines().filter(l -> l.startsWith("[gametest] FAIL "))
                .map(l -> l.substring("[gametest] FAIL ".length()).split(":")[0]).toList();
        // This is one-directional: a listed test that now passes is allowed, and an empty failure
        // list always satisfies it. Only an unlisted failure breaks the test.
        assertTrue(expectedToFail.containsAll(failed), "failed but not listed in README: " + failed);
        // The summary line proves the runner reached its end, so a run that crashed early cannot
        // pass by simply printing no FAIL lines.
        assertTrue(run.out().lines().anyMatch(l -> l.matches("\\d+ passed, \\d+ failed")), run.out());
    }
}
