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
        this.packOutput = new PackOutput(rootOutputFolder);
    }

    /** run: every provider added to run, in order, each finishing before the next starts */
    public void m_123917_() throws IOException {
        for (Map.Entry<String, DataProvider> e : providersToRun.entrySet()) {
            e.getValue().m_213708_(CachedOutput.f_236016_).join();
        }
    }
}
