/*
 * Keeps per-message counts of suppressed log lines. `flushAll` writes each count as one info line
 * and then empties the map.
 */
package org.prisalor.rottenruins.utils.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 重复日志的汇总：同一条消息被压下的次数在 {@link #flushAll()} 时一次写出。
 */
public final class ThrottledLogger {
    private static final Map<String, Integer> SUPPRESSED = new LinkedHashMap<>();

    private ThrottledLogger() {
    }

    /** 写出并清空所有被压下的重复消息计数（服务器停止时调用）。 */
    public static synchronized void flushAll() {
        // Output follows first-insertion order because the map is a `LinkedHashMap`. The class
        // lock keeps the writes and the clear from interleaving with other synchronized access.
        SUPPRESSED.forEach((message, count) ->
                InfectionLog.LOGGER.info("{} (repeated {} more times)", message, count));
        SUPPRESSED.clear();
    }
}
