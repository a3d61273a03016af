// Stand-in for Minecraft's MappedRegistry: a registry kept in insertion order, with a reverse lookup, holders and a tag store.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T>, HolderOwner<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new HashMap<>();
    /** Tag id -> its entries as written in tag files: "ns:id", "#ns:tag"; a trailing "?" marks an optional entry. */
    private final Map<ResourceLocation, List<String>> tags = new LinkedHashMap<>();
    /** Tag id -> entries added by code (vanilla content holders standing in for vanilla data); kept across reloads. */
    private final Map<ResourceLocation, List<String>> builtinTags = new LinkedHashMap<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> resolvedTags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Adds an entry; an id is taken once. */
    public synchronized T put(ResourceLocation id, T value) {
        // This stub has no freeze, so entries can be added at any time; Minecraft's MappedRegistry
        // throws once it is frozen.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        }
        byId.put(id, value);
        byValue.put(value, id);
        byIndex.add(value);
        holder(id).m_247654_(value);
        resolvedTags.clear();
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ResourceKey<T> keyOf(ResourceLocation id) { return ResourceKey.m_135785_((ResourceKey) key, id); }
    private Holder.Reference<T> holder(ResourceLocation id) { return holders.computeIfAbsent(id, i -> Holder.Reference.m_254896_(this, keyOf(i))); }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    @Override @Nullable public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    @Override public Optional<ResourceKey<T>> m_7854_(T value) { ResourceLocation id = byValue.get(value); return id == null ? Optional.empty() : Optional.of(keyOf(id)); }
    @Override @Nullable public T m_7745_(@Nullable ResourceLocation id) { return id == null ? null : byId.get(id); }
    @Override @Nullable public T m_6246_(@Nullable ResourceKey<T> entryKey) { return entryKey == null ? null : byId.get(entryKey.m_135782_()); }
    @Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    @Override public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return byId.containsKey(k.m_135782_()) ? Optional.of(holder(k.m_135782_())) : Optional.empty(); }
    @Override public synchronized Holder<T> m_263177_(T value) { ResourceLocation id = byValue.get(value); return id == null ? Holder.m_205709_(value) : holder(id); }
    /**
     * This is always present, even for a tag nothing defines; Minecraft's getTag gives
     * Optional.empty for an unknown tag.
     */
    @Override public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.of(HolderSet.m_255229_(this, tag)); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    // ---- tag store: filled from data/<ns>/tags/<registry path>/<name>.json by the server's reload, or by code ----

    /** Loads one tag file's JSON ("replace", "values" of ids, "#tag" references or {"id", "required"} objects). */
    public synchronized void loadTag(ResourceLocation tagId, JsonObject json) {
        // Code-added entries are stored apart, so a data file with "replace": true still keeps
        // whatever addToTag gave that tag.
        List<String> entries = json.has("replace") && json.get("replace").getAsBoolean() ? new ArrayList<>() : new ArrayList<>(tags.getOrDefault(tagId, List.of()));
        if (json.has("values")) for (JsonElement e : json.getAsJsonArray("values")) {
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                boolean required = !o.has("required") || o.get("required").getAsBoolean();
                entries.add(o.get("id").getAsString() + (required ? "" : "?"));
            } else entries.add(e.getAsString());
        }
        tags.put(tagId, entries);
        resolvedTags.clear();
    }
    /** Adds entries (ids, or "#ns:tag" references) to a tag from code. */
    public synchronized void addToTag(TagKey<T> tag, String... entries) {
        builtinTags.computeIfAbsent(tag.f_203868_(), t -> new ArrayList<>()).addAll(Arrays.asList(entries));
        resolvedTags.clear();
    }
    /** Forgets every tag read from data (before a reload); tags added by code stay. */
    public synchronized void clearTags() { tags.clear(); resolvedTags.clear(); }
    /** The ids a tag holds, following tag references. */
    public synchronized Set<ResourceLocation> tagIds(TagKey<T> tag) { return resolve(tag.f_203868_(), new HashSet<>()); }
    /** Whether the entry is in the tag. */
    public boolean isInTag(TagKey<T> tag, T value) { ResourceLocation id = byValue.get(value); return id != null && tagIds(tag).contains(id); }

    private Set<ResourceLocation> resolve(ResourceLocation tagId, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> done = resolvedTags.get(tagId);
        if (done != null) return done;
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tagId)) return out;
        List<String> entries = new ArrayList<>(builtinTags.getOrDefault(tagId, List.of()));
        entries.addAll(tags.getOrDefault(tagId, List.of()));
        for (String raw : entries) {
            // A trailing "?" is only stripped, so optional and required entries count alike and
            // missing ids are kept; Minecraft's tag loading fails on a missing required entry and
            // skips a missing optional one.
            String e = raw.endsWith("?") ? raw.substring(0, raw.length() - 1) : raw;
            if (e.startsWith("#")) out.addAll(resolve(new ResourceLocation(e.substring(1)), visiting));
            else out.add(new ResourceLocation(e));
        }
        visiting.remove(tagId);
        resolvedTags.put(tagId, out);
        return out;
    }

    @Override public String toString() { return "Registry[" + key.m_135782_() + " (" + byId.size() + ")]"; }
}
