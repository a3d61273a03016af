// Stand-in for Minecraft's TagsProvider (with Forge's mod id and file helper): collects tag entries and writes data/<ns>/tags/<registry>/<name>.json.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final CompletableFuture<Void> contentsDone = new CompletableFuture<>();
    protected final ResourceKey<? extends Registry<T>> registryKey;
    /** Each tag's entries as written: "ns:id" for an element, "#ns:id" for a tag. */
    private final Map<ResourceLocation, List<String>> builders = new LinkedHashMap<>();
    protected final String modId;
    @Nullable protected final ExistingFileHelper existingFileHelper;
    private final ExistingFileHelper.IResourceType resourceType;

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider,
                           String modId, @Nullable ExistingFileHelper existingFileHelper) {
        this.registryKey = registryKey;
        this.pathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, tagDir(registryKey));
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
        this.resourceType = new ExistingFileHelper.ResourceType(PackType.SERVER_DATA, ".json", tagDir(registryKey));
    }

    /** The tag folder of a registry: 1.20.1 keeps the plural names for blocks, items, entity types, fluids and game events. */
    static String tagDir(ResourceKey<? extends Registry<?>> key) {
        String path = key.m_135782_().m_135815_();
        String dir = switch (path) {
            case "block", "item", "entity_type", "fluid", "game_event" -> path + "s";
            default -> path;
        };
        return "tags/" + (key.m_135782_().m_135827_().equals("minecraft") ? "" : key.m_135782_().m_135827_() + "/") + dir;
    }

    @Override
    public String m_6055_() {
        return "Tags for " + registryKey.m_135782_() + " mod id " + modId;
    }

    /** addTags */
    protected abstract void m_6577_(HolderLookup.Provider provider);

    /** tag */
    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(rawBuilder(tag));
    }

    List<String> rawBuilder(TagKey<T> tag) {
        if (existingFileHelper != null) existingFileHelper.trackGenerated(tag.f_203868_(), resourceType);
        return builders.computeIfAbsent(tag.f_203868_(), id -> new ArrayList<>());
    }

    /** createContentsProvider: runs addTags once the lookup is there */
    protected CompletableFuture<HolderLookup.Provider> m_274574_() {
        return lookupProvider.thenApply(provider -> {
            builders.clear();
            m_6577_(provider);
            return provider;
        });
    }

    /** contentsGetter: the tags this provider built, once it has run */
    public CompletableFuture<TagLookup<T>> m_274426_() {
        return contentsDone.thenApply(done -> tag -> Optional.ofNullable(builders.get(tag.f_203868_())).map(List::copyOf));
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput output) {
        return m_274574_().thenCompose(provider -> {
            contentsDone.complete(null);
            HolderLookup.RegistryLookup<T> registry = provider.m_255025_(registryKey);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            builders.forEach((id, entries) -> {
                List<String> missing = entries.stream().filter(e -> !present(registry, e)).toList();
                if (!missing.isEmpty()) {
                    throw new IllegalArgumentException("Couldn't define tag " + id + " as it is missing following references: " + String.join(",", missing));
                }
                JsonArray values = new JsonArray();
                entries.forEach(values::add);
                JsonObject json = new JsonObject();
                json.add("values", values);
                writes.add(DataProvider.m_253162_(output, json, pathProvider.m_245731_(id)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    private boolean present(HolderLookup.RegistryLookup<T> registry, String entry) {
        boolean isTag = entry.startsWith("#");
        ResourceLocation id = new ResourceLocation(isTag ? entry.substring(1) : entry);
        if (isTag ? builders.containsKey(id) : registry.m_254902_(ResourceKey.m_135785_(registryKey, id)).isPresent()) return true;
        return existingFileHelper != null && existingFileHelper.exists(id, resourceType);
    }

    public static class TagAppender<T> {
        final List<String> entries;

        protected TagAppender(List<String> entries) {
            this.entries = entries;
        }

        /** add */
        public final TagAppender<T> m_255204_(ResourceKey<T> key) {
            // Every entry is a required plain id. Vanilla's appender can also add optional entries
            // and tag references, and the missing-reference check passes over optional entries.
            entries.add(key.m_135782_().toString());
            return this;
        }
    }

    /** A tag's entries by tag key (empty when this provider has no such tag). */
    @FunctionalInterface
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<String>>> {}
}
