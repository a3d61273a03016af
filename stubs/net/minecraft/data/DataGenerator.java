// Stand-in for Minecraft's DataGenerator (with Forge's additions): collects data providers and runs them into one output folder.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataGenerator {
    private final PackOutput packOutput;
    private final Set<String> allProviderIds = new HashSet<>();
    private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();

    /** (vanilla also takes the WorldVersion; this stand-in needs only the output folder) */
    public DataGenerator(Path rootOutputFolder, boolean alwaysGenerate) {
        this.packOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public PackOutput getPackOutput(String path) {
        return new PackOutput(packOutput.m_245114_().resolve(path));
    }

    public <T extends DataProvider> T addProvider(boolean run, DataProvider.Factory<T> factory) {
        return addProvider(run, factory.create(packOutput));
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        String id = provider.m_6055_();
        if (!allProviderIds.add(id)) throw new IllegalStateException("Duplicate provider: " + id);
        if (run) providersToRun.put(id, provider);
        return provider;
    }

    /** run: every provider added to run, in order, each finishing before the next starts */
    public void m_123917_() throws IOException {
        for (Map.Entry<String, DataProvider> e : providersToRun.entrySet()) {
            e.getValue().m_213708_(CachedOutput.f_236016_).join();
        }
    }
}
