/*
 * Runs host.Launcher.launch inside the test JVM with standard input replaced by given text, and
 * with standard output and error both captured into one buffer. It returns the exit status and
 * that text. console and gametests only shape the input and arguments. The stream overload of
 * start sets the game directory property and, in its finally block, restores all three streams and
 * clears the property, even when launch throws.
 */
package org.prisalor.rottenruins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the stand-in host in this JVM as README's start command does, feeding console lines and capturing what it prints. */
record HostRun(int status, String out) {
    static HostRun console(Path gameDir, String... lines) throws Exception {
        // Every line, the last one included, ends with a newline, so ("tick 40", "stop") feeds
        // "tick 40\nstop\n".
        return start(gameDir, String.join("\n", lines) + "\n");
    }

    /** Runs the GameTests with the mod's namespace enabled, as the game's GameTest server run is set up for a mod. */
    static HostRun gametests(Path gameDir) throws Exception {
        System.setProperty("forge.enabledGameTestNamespaces", "rotten_ruins");
        try {
            return start(gameDir, "", "--gametest");
        } finally {
            System.clearProperty("forge.enabledGameTestNamespaces");
        }
    }

    static HostRun start(Path gameDir, String input, String... args) throws Exception {
        return start(gameDir, new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), args);
    }

    /**
     * Static synchronized, so runs from several threads take turns on the JVM-wide streams and
     * properties instead of mixing their output.
     */
    static synchronized HostRun start(Path gameDir, InputStream input, String... args) throws Exception {
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        InputStream oldIn = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setProperty("rottenruins.gamedir", gameDir.toString());
        try {
            System.setOut(capture);
            System.setErr(capture);
            System.setIn(input);
            int status = host.Launcher.launch(args);
            return new HostRun(status, buffer.toString(StandardCharsets.UTF_8));
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
            System.setIn(oldIn);
            System.clearProperty("rottenruins.gamedir");
        }
    }

    /**
     * Only whole lines match, so a PASS line with more text after the name does not count.
     */
    boolean printed(String line) {
        return out.lines().anyMatch(line::equals);
    }

    static Path tempGameDir() throws Exception {
        return Files.createTempDirectory("rotten-ruins-run");
    }
}
