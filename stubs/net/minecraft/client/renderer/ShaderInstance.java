// Stand-in for Minecraft's ShaderInstance: a shader that holds its named uniforms (read from its JSON) and samplers.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private static final AbstractUniform DUMMY = new AbstractUniform();
    private final String name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private final Map<String, Object> samplers = new LinkedHashMap<>();

    /**
     * Forge's constructor: reads assets/<ns>/shaders/core/<path>.json and keeps its "uniforms" (name, count)
     * and "samplers". A missing JSON leaves the shader without uniforms (nothing is compiled anyway).
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.name = id.toString();
        this.format = format;
        ResourceLocation json = new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + ".json");
        Optional<Resource> resource = provider.m_213713_(json);
        // Here a missing JSON just leaves the shader empty, whereas Minecraft fails with an
        // exception.
        if (resource.isEmpty()) return;
        try (Reader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("uniforms")) for (JsonElement e : root.getAsJsonArray("uniforms")) {
                JsonObject u = e.getAsJsonObject();
                String n = u.get("name").getAsString();
                // A missing count falls back to 1, and type and values are never read; Minecraft
                // requires count and rejects a values list of the wrong length.
                uniforms.put(n, new Uniform(n, u.has("count") ? u.get("count").getAsInt() : 1));
            }
            if (root.has("samplers")) for (JsonElement e : root.getAsJsonArray("samplers")) {
                samplers.put(e.getAsJsonObject().get("name").getAsString(), null);
            }
        }
    }

    /** getUniform: null for a name the shader does not declare */
    public Uniform m_173348_(String name) { return uniforms.get(name); }

    /** safeGetUniform: a dummy that ignores values for an unknown name */
    public AbstractUniform m_173356_(String name) {
        Uniform u = uniforms.get(name);
        return u == null ? DUMMY : u;
    }

    /** setSampler: holds the texture (id or object) bound to a sampler name */
    public void m_173350_(String name, Object texture) { samplers.put(name, texture); }
}
