/*
 * Server difficulty is read and changed through the installed InfectionRuntime services, so both
 * calls throw IllegalStateException before install. The client-side value is kept separately in a
 * static field.
 */
package org.prisalor.rottenruins.gameplay.infection.difficulty;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import org.prisalor.rottenruins.api.infection.difficulty.DifficultyType;
import org.prisalor.rottenruins.gameplay.infection.InfectionRuntime;
import org.prisalor.rottenruins.utils.logging.InfectionLog;

public final class DifficultyHelper {
    /**
     * Starts at the NORMAL id and changes only through setClientDifficulty.
     */
    private static ResourceLocation clientDifficulty = DifficultyType.NORMAL.getId();

    private DifficultyHelper() {}

    public static ResourceLocation getDifficulty(ServerLevel level) {
        return InfectionRuntime.services().difficulty(level);
    }

    public static boolean setDifficulty(ServerLevel level, ResourceLocation difficulty) {
        return InfectionRuntime.services().changeDifficulty(level, difficulty);
    }

    public static ResourceLocation getClientDifficulty() {
        return clientDifficulty;
    }

    public static void setClientDifficulty(ResourceLocation difficulty) {
        // Any value is stored as given, null included, and then logged at debug level.
        clientDifficulty = difficulty;
        InfectionLog.LOGGER.debug("Client difficulty synced: {}", difficulty);
    }
}
