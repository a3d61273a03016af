// Stand-in for Forge's ParticleDescriptionProvider: writes assets/<ns>/particles/<name>.json with each particle's textures (textures must exist).
package net.minecraftforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public abstract class ParticleDescriptionProvider implements DataProvider {
    private final PackOutput.PathProvider particlesPath;
    private final ExistingFileHelper fileHelper;
    private final Map<ResourceLocation, List<String>> descriptions = new LinkedHashMap<>();

    protected ParticleDescriptionProvider(PackOutput output, ExistingFileHelper fileHelper) {
        this.particlesPath = output.m_245269_(PackOutput.Target.RESOURCE_PACK, "particles");
        this.fileHelper = fileHelper;
    }

    protected abstract void addDescriptions();

    protected void sprite(ParticleType<?> type, ResourceLocation texture) {
        spriteSet(type, List.of(texture));
    }

    /**
     * Only the single-texture and Iterable forms exist here; Forge also offers a varargs form and
     * one that numbers a texture count from a base name.
     */
    protected void spriteSet(ParticleType<?> type, Iterable<ResourceLocation> textures) {
        ResourceLocation id = BuiltInRegistries.registry(ResourceKey.<ParticleType<?>>m_135788_(new ResourceLocation("minecraft", "particle_type"))).m_7981_(type);
        if (id == null) throw new IllegalArgumentException("The particle type is not registered");
        List<String> names = new ArrayList<>();
        for (ResourceLocation texture : textures) {
            if (!fileHelper.exists(texture, PackType.CLIENT_RESOURCES, ".png", "textures/particle")) {
                throw new IllegalArgumentException("Texture '" + texture + "' does not exist in any known resource pack");
            }
            names.add(texture.toString());
        }
        if (names.isEmpty()) throw new IllegalArgumentException("The particle type '" + id + "' must have one texture");
        if (descriptions.putIfAbsent(id, names) != null) throw new IllegalArgumentException("The particle type '" + id + "' already has a description associated with it");
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        descriptions.clear();
        addDescriptions();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        descriptions.forEach((id, textures) -> {
            JsonArray array = new JsonArray();
            textures.forEach(array::add);
            JsonObject json = new JsonObject();
            json.add("textures", array);
            writes.add(DataProvider.m_253162_(cache, json, particlesPath.m_245731_(id)));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "Particle Descriptions";
    }
}
