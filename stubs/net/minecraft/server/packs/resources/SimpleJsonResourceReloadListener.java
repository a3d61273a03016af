// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads every <folder>/**.json into a map by id (the folder and ".json" stripped).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> result = new HashMap<>();
        manager.m_214159_(directory, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(directory.length() + 1, path.length() - 5));
            try (Reader reader = resource.m_215508_()) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                // The first file per id is kept, every failure printed; vanilla's put keeps the
                // later one, whose duplicate error escapes its narrower catch.
                if (result.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
            } catch (Exception e) {
                System.out.println("[resources] Couldn't parse data file " + id + " from " + file + ": " + e);
            }
        });
        return result;
    }
}
