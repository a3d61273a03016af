// Stand-in for Minecraft's PreparableReloadListener: reloads in two stages (prepare, then apply once every listener has prepared).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Lacks Minecraft's getName default method.
 */
public interface PreparableReloadListener {
    /** reload */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller preparationsProfiler,
                                     ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor);

    interface PreparationBarrier {
        /** wait: hands the prepared value on once every listener has prepared */
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
