// Stand-in for Minecraft's SynchedEntityData: an entity's defined synced values, held by id; a change tells the entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/**
 * Unlike Minecraft's, this offers no way to pack, send or clear dirty values: a change sets the
 * flags and notifies the entity, and nothing here reads or resets them.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new HashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: ids count up per class, continuing from the nearest superclass that defined any */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> c, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(c)) id = ID_POOL.get(c) + 1;
        else {
            int base = 0;
            for (Class<?> p = c.getSuperclass(); p != null; p = p.getSuperclass()) if (ID_POOL.containsKey(p)) { base = ID_POOL.get(p) + 1; break; }
            id = base;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(c, id);
        return serializer.m_135021_(id);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> i = (DataItem<T>) items.get(key.m_135015_());
        if (i == null) throw new IllegalArgumentException("Could not find data item " + key.m_135015_() + " for " + entity);
        return i;
    }
    /** get */ public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }
    /** set */ public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }
    /** set(force) */
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> i = item(key);
        if (force || !java.util.Objects.equals(value, i.value)) {
            i.value = value;
            i.dirty = true;
            isDirty = true;
            entity.m_7350_(key);
        }
    }

    /** Stand-in for SynchedEntityData.DataItem: one held value. */
    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initial;
        T value;
        boolean dirty;
        public DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.initial = value; this.value = value; }
    }
}
