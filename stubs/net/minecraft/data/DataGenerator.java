// Stand-in for Minecraft's DataGenerator (with Forge's additions): collects data providers and runs them into one output folder.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataGenerator {
    private final PackOutput packOutput;
    private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();

    /** (vanilla also takes the WorldVersion; this stand-in needs only the output folder) */
    public DataGenerator(Path rootOutputFolder, boolean alwaysGenerate) {
        // The alwaysGenerate flag is ignored in this stub, and every added provider always runs.
        // In vanilla the flag makes providers run even when the cache shows they already ran for
        // this version.
        this.packOutput = new PackOutput(rootOutputFolder);
    }

    /** getPackOutput (Forge) */
    public PackOutput getPackOutput() { return packOutput; }

    /** addProvider (Forge): the provider runs only when run is true; a second provider of the same name is refused as vanilla does */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run && providersToRun.putIfAbsent(provider.m_6055_(), provider) != null) {
            throw new IllegalStateException("Duplicate provider: " + provider.m_6055_());
        }
        return provider;
    }

    /** run: every provider added to run, in order, each finishing before the next starts. A provider that fails (here: one
     *  that checks for art this repository does not ship) is reported and the others still run. */
    public void m_123917_() throws IOException {
        for (Map.Entry<String, DataProvider> e : providersToRun.entrySet()) {
            try {
                e.getValue().m_213708_(CachedOutput.f_236016_).join();
            } catch (RuntimeException failure) {
                Throwable cause = failure instanceof java.util.concurrent.CompletionException && failure.getCause() != null ? failure.getCause() : failure;
                System.out.println("[datagen] " + e.getKey() + " failed: " + cause.getMessage());
            }
        }
    }
}
