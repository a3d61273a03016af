package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The field meter, run from README's start command. */
class MachineJobsTest {
    /** With seed 1, chunk (0, 1) is a high-potential chunk and chunk (1, 1) beside it is not. */
    private static final String SEED = "-Drottenruins.seed=1";
    private static HostRun console(List<String> lines) throws Exception {
        lines.add("stop");
        return HostRun.start(HostRun.tempGameDir(), String.join("\n", lines) + "\n", SEED);
    }

    @Test
    void theFieldMeterReadsTheChunkItIsCarriedIn() throws Exception {
        HostRun run = console(new ArrayList<>(List.of("give @s rotten_ruins:simple_field_meter",
                "tp 8 64 24", "tick 10", "hand", "tp 2008 64 2008", "tick 10", "hand")));
        List<String> hands = run.out().lines().filter(l -> l.startsWith("[hand]")).toList();
        assertEquals("[hand] 1 rotten_ruins:simple_field_meter {FieldPotential:2b}", hands.get(0), run.out());
        assertNotEquals(hands.get(0), hands.get(1), run.out());
    }
}
