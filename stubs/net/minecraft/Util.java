// Stand-in for Minecraft's Util: the helpers this mod calls.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {
    /**
     * Unbounded cached pool of daemon threads that all share one name, unlike Minecraft, which
     * uses a bounded ForkJoinPool with numbered worker threads.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "Worker-Main"); t.setDaemon(true); return t; });

    /** backgroundExecutor */ public static ExecutorService m_183991_() { return BACKGROUND; }
    /** getMillis */ public static long m_137550_() { return System.nanoTime() / 1000000L; }
}
