// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData by name, kept in memory (no files).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    /**
     * Data lives only in this map and load is never called, whereas Minecraft reads a name missing
     * from its cache from that name's file and passes it to load.
     */
    private final Map<String, SavedData> cache = new HashMap<>();

    /** computeIfAbsent(load, create, name) */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T t = m_164858_(load, name);
        if (t != null) return t;
        T created = create.get();
        m_164855_(name, created);
        return created;
    }

    /** get(load, name) */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) { return (T) cache.get(name); }

    /** set */
    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

}
