/*
 * Shared SLF4J logger for infection events, plus a verbose switch read once when the class loads.
 */
package org.prisalor.rottenruins.utils.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InfectionLog {
    /**
     * Not instantiable; use the static fields.
     */
    private InfectionLog() {}

    public static final Logger LOGGER = LoggerFactory.getLogger("RottenRuins.Infection");

    /** -Dinfcore.verbose=true 開啟冗餘日誌輸出 */
    public static final boolean VERBOSE =
            Boolean.parseBoolean(System.getProperty("infcore.verbose", "false"));
}
