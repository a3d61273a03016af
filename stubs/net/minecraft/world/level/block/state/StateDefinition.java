// Stand-in for Minecraft's StateDefinition: every state of a block (the product of its properties' values).
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final ImmutableList<S> states;

    protected StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        this.owner = owner;
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        ImmutableList.Builder<S> list = ImmutableList.builder();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.m_61105_(owner, ImmutableMap.copyOf(c));
            s.siblings = byValues;
            byValues.put(c, s);
            list.add(s);
        }
        this.states = list.build();
    }

    /** getPossibleStates */
    public ImmutableList<S> m_61056_() { return states; }

    /** any */
    public S m_61090_() { return states.get(0); }

    /** getProperties */
    public Collection<Property<?>> m_61092_() { return properties.values(); }

    /** getProperty(name) */
    @Nullable public Property<?> m_61081_(String name) { return properties.get(name); }

    public interface Factory<O, S> {
        /** create */
        S m_61105_(O owner, ImmutableMap<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... props) {
            // A second property with the same name silently replaces the first here; vanilla's
            // builder throws on duplicate or badly formed names and on properties with fewer than
            // two values.
            for (Property<?> p : props) properties.put(p.m_61708_(), p);
            return this;
        }

        /** create */
        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            // The default-state function is ignored in this stub; vanilla keeps it to build the
            // state codec.
            return new StateDefinition<>(owner, factory, properties);
        }
    }
}
