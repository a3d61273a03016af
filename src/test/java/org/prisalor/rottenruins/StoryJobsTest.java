/*
 * Types the story subcommands at the host's console and checks their chat replies, runs the host
 * in --data mode and checks every datagen provider, and reads the respawn captions after two
 * deaths.
 */
package org.prisalor.rottenruins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The /rotten_ruins story commands, typed at the host's console, and datagen's run. */
class StoryJobsTest {
    @Test
    void storyCommandsListTheShippedCatalogAndRejectUnknownIds() throws Exception {
        HostRun run = HostRun.console(HostRun.tempGameDir(),
                "rotten_ruins story list",
                "rotten_ruins story play @s rotten_ruins:no_such_story",
                "rotten_ruins story preview no_such_font",
                "rotten_ruins story preview wenkai",
                "stop");
        // The catalog is the line whose first entry is fleshbed; orElse("") turns a missing line
        // into a failed contains check rather than an exception.
        String list = run.out().lines().filter(l -> l.startsWith("[chat] rotten_ruins:fleshbed")).findFirst().orElse("");
        assertTrue(list.contains("rotten_ruins:opening") && list.contains("rotten_ruins:respawn/first_0")
                && list.contains("rotten_ruins:respawn/normal_3"), run.out());
        assertTrue(run.out().contains("rotten_ruins:no_such_story"), run.out());
        assertTrue(run.printed("[chat] 未知字体。可选：default, wenkai, xiaowei, mashan"), run.out());
        assertTrue(run.printed("[chat] 剧情字体预览：wenkai（霞鹜文楷 Lite）"), run.out());
    }

    /** README's datagen command: every provider runs and none reports failed. */
    @Test
    void datagenRunsEveryProvider() throws Exception {
        // Runs the host with --data; status 0 is required before the output is checked.
        HostRun run = HostRun.start(HostRun.tempGameDir(), "", "--data");
        assertEquals(0, run.status(), run.out());
        // A provider line is any line starting with [datagen]; one containing " failed" fails the
        // test.
        assertTrue(run.out().lines().noneMatch(l -> l.startsWith("[datagen]") && l.contains(" failed")), run.out());
        assertTrue(run.out().contains("[data] generated into "), run.out());
    }

    /** Respawn after each death: the first death's caption, then (the count kept) the rapid pool's; refused while alive. */
    @Test
    void respawnShowsTheCaptionOfItsPool() throws Exception {
        // The first respawn comes while the player is alive and must be refused; after each death
        // the HUD is read 80 ticks after the respawn.
        HostRun run = HostRun.console(HostRun.tempGameDir(), "respawn",
                "kill @s", "respawn", "tick 80", "hud", "kill @s", "respawn", "tick 80", "hud", "stop");
        assertTrue(run.printed("[error] the player is alive"), run.out());
        assertTrue(run.printed("[hud] world ...You're back.Don't worry. See what's missing."), run.out());
        // lastIndexOf picks the caption shown after the second death; either of the two openings
        // is accepted.
        String last = run.out().substring(run.out().lastIndexOf("[hud] world "));
        assertTrue(last.startsWith("[hud] world You're back again") || last.startsWith("[hud] world Slow down."), run.out());
    }
}
