/*
 * Static helpers forward info, warning and error messages to one SLF4J logger named MeXin, and the
 * private constructor keeps the class from being instantiated.
 */
package org.prisalor.rottenruins.mexinlauncher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MeXin 的日志。运行在服务层，不能碰 MC、Forge 或 HallMod 的类。
 */
public final class MeXinLog {
    private static final Logger LOGGER = LoggerFactory.getLogger("MeXin");

    private MeXinLog() {
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void warn(String message) {
        LOGGER.warn(message);
    }

    public static void error(String message, Throwable error) {
        LOGGER.error(message, error);
    }
}
