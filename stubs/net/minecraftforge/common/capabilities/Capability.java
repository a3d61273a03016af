// Stand-in for Forge's Capability: a named key for a capability type, made by CapabilityManager.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final String name;
    private boolean registered;
    private final List<Consumer<Capability<T>>> listeners = new ArrayList<>();

    Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** The given optional when toCheck is this capability, else empty. */
    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    public synchronized Capability<T> addListener(Consumer<Capability<T>> listener) {
        if (registered) listener.accept(this);
        else listeners.add(listener);
        return this;
    }

    synchronized void onRegister() {
        if (registered) return;
        registered = true;
        listeners.forEach(l -> l.accept(this));
        listeners.clear();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
