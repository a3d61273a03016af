// Stand-in for Forge's CapabilityProvider: base of Entity, ItemStack and BlockEntity; gathers attached capabilities through AttachCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final boolean isLazy;
    private boolean initialized;
    private ICapabilityProvider lazyParent;
    private CompoundTag lazyData;
    private Map<String, ICapabilityProvider> caps = Map.of();
    private List<Runnable> listeners = List.of();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this(baseClass, false);
    }

    protected CapabilityProvider(Class<B> baseClass, boolean isLazy) {
        this.baseClass = baseClass;
        this.isLazy = isLazy;
    }

    protected final void gatherCapabilities() {
        gatherCapabilities((ICapabilityProvider) null);
    }

    /** Posts AttachCapabilitiesEvent for this object (at once, or on first use when lazy); parent answers first. */
    protected final void gatherCapabilities(ICapabilityProvider parent) {
        if (isLazy && !initialized) {
            lazyParent = parent;
            return;
        }
        doGather(parent);
    }

    @SuppressWarnings("unchecked")
    private void doGather(ICapabilityProvider parent) {
        initialized = true;
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        Map<String, ICapabilityProvider> all = new LinkedHashMap<>();
        if (parent != null) all.put("Parent", parent);
        event.getCapabilities().forEach((key, cap) -> all.put(key.toString(), cap));
        caps = all;
        listeners = event.getListeners();
        if (lazyData != null) {
            CompoundTag data = lazyData;
            lazyData = null;
            deserializeCaps(data);
        }
    }

    private Map<String, ICapabilityProvider> caps() {
        if (isLazy && !initialized) doGather(lazyParent);
        return caps;
    }

    /** The attached providers' saved state by provider key ("Parent" for the parent), or null when none saves anything. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final CompoundTag serializeCaps() {
        // A lazy provider that has not gathered yet returns a copy of the tag it was given, where
        // Forge returns that tag itself.
        if (isLazy && !initialized) return lazyData == null ? null : lazyData.m_6426_();
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, ICapabilityProvider> e : caps().entrySet()) {
            if (e.getValue() instanceof INBTSerializable s) tag.m_128365_(e.getKey(), (Tag) s.serializeNBT());
        }
        return tag.m_128456_() ? null : tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void deserializeCaps(CompoundTag tag) {
        if (isLazy && !initialized) {
            lazyData = tag;
            return;
        }
        for (Map.Entry<String, ICapabilityProvider> e : caps().entrySet()) {
            String key = e.getKey();
            if (e.getValue() instanceof INBTSerializable s && tag.m_128441_(key)) s.deserializeNBT(tag.m_128423_(key));
        }
    }

    /** Runs the invalidation listeners the attachers added; look-ups answer empty until reviveCaps. */
    public void invalidateCaps() {
        valid = false;
        // A lazy provider that has not gathered yet skips gathering here and runs no listeners,
        // whereas Forge's invalidateCaps gathers the capabilities first and then invalidates them.
        if (isLazy && !initialized) return;
        listeners.forEach(Runnable::run);
    }

    public void reviveCaps() {
        valid = true;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps().values()) {
            LazyOptional<T> found = p.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
