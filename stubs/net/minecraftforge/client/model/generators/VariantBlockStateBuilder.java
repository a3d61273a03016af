// Stand-in for Forge's VariantBlockStateBuilder: a block's "variants" blockstate, from partial states to models; every state must be covered.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder implements IGeneratedBlockState {
    private final Block owner;
    private final Map<PartialBlockstate, List<ConfiguredModel>> models = new LinkedHashMap<>();
    private final Set<BlockState> coveredStates = new HashSet<>();

    VariantBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    @Override
    public JsonObject toJson() {
        List<BlockState> missing = new ArrayList<>(owner.m_49965_().m_61056_());
        missing.removeAll(coveredStates);
        if (!missing.isEmpty()) throw new IllegalStateException("Blockstate for block " + owner + " does not cover all states. Missing: " + missing);
        JsonObject variants = new JsonObject();
        models.forEach((state, list) -> variants.add(state.toString(), ConfiguredModel.toJson(list)));
        JsonObject main = new JsonObject();
        main.add("variants", variants);
        return main;
    }

    /**
     * Unlike Forge, this stub accepts an empty model array. It also accepts a new partial state
     * that overlaps one already set. Forge's addModels rejects both of these. Here, overlapping
     * states simply mark the shared full states as covered again and get their own variant keys.
     */
    public VariantBlockStateBuilder addModels(PartialBlockstate state, ConfiguredModel... configured) {
        if (!state.owner.equals(owner)) throw new IllegalArgumentException("Partial state " + state + " is not for block " + owner);
        owner.m_49965_().m_61056_().stream().filter(state).forEach(coveredStates::add);
        models.computeIfAbsent(state, s -> new ArrayList<>()).addAll(Arrays.asList(configured));
        return this;
    }

    public VariantBlockStateBuilder setModels(PartialBlockstate state, ConfiguredModel... configured) {
        if (models.containsKey(state)) throw new IllegalArgumentException("Modelist already present for state " + state);
        return addModels(state, configured);
    }

    public PartialBlockstate partialState() {
        return new PartialBlockstate(owner, new TreeMap<>(), this);
    }

    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        return forAllStatesExcept(mapper);
    }

    public VariantBlockStateBuilder forAllStatesExcept(Function<BlockState, ConfiguredModel[]> mapper, Property<?>... ignored) {
        Set<PartialBlockstate> seen = new HashSet<>();
        for (BlockState full : owner.m_49965_().m_61056_()) {
            TreeMap<String, Map.Entry<Property<?>, Comparable<?>>> values = new TreeMap<>();
            full.m_61148_().forEach((p, v) -> values.put(p.m_61708_(), Map.entry(p, v)));
            for (Property<?> p : ignored) values.remove(p.m_61708_());
            PartialBlockstate partial = new PartialBlockstate(owner, values, this);
            if (seen.add(partial)) setModels(partial, mapper.apply(full));
        }
        return this;
    }

    public static class PartialBlockstate implements Predicate<BlockState> {
        private final Block owner;
        /** The set properties by name, so the variant key lists them in name order. */
        private final TreeMap<String, Map.Entry<Property<?>, Comparable<?>>> setStates;
        private final VariantBlockStateBuilder outerBuilder;

        PartialBlockstate(Block owner, TreeMap<String, Map.Entry<Property<?>, Comparable<?>>> setStates, VariantBlockStateBuilder outerBuilder) {
            this.owner = owner;
            this.setStates = setStates;
            this.outerBuilder = outerBuilder;
        }

        public <T extends Comparable<T>> PartialBlockstate with(Property<T> prop, T value) {
            if (setStates.containsKey(prop.m_61708_())) throw new IllegalArgumentException("Property " + prop.m_61708_() + " has already been set");
            if (!owner.m_49965_().m_61092_().contains(prop)) throw new IllegalArgumentException("Block " + owner + " does not have property " + prop.m_61708_());
            if (!prop.m_6908_().contains(value)) throw new IllegalArgumentException("Property " + prop.m_61708_() + " does not have value " + value);
            setStates.put(prop.m_61708_(), Map.entry(prop, value));
            return this;
        }

        public ConfiguredModel.Builder<PartialBlockstate> modelForState() {
            return new ConfiguredModel.Builder<>(configured -> {
                outerBuilder.addModels(this, configured);
                return this;
            }, List.of());
        }

        public VariantBlockStateBuilder setModels(ConfiguredModel... configured) {
            return outerBuilder.setModels(this, configured);
        }

        public PartialBlockstate partialState() {
            return outerBuilder.partialState();
        }

        @Override
        public boolean test(BlockState state) {
            if (!state.m_60713_(owner)) return false;
            for (Map.Entry<Property<?>, Comparable<?>> e : setStates.values()) {
                if (!Objects.equals(state.m_61148_().get(e.getKey()), e.getValue())) return false;
            }
            return true;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PartialBlockstate p && p.owner == owner && p.values().equals(values());
        }

        @Override
        public int hashCode() {
            return Objects.hash(owner, values());
        }

        private Map<String, Comparable<?>> values() {
            Map<String, Comparable<?>> m = new LinkedHashMap<>();
            setStates.forEach((k, e) -> m.put(k, e.getValue()));
            return m;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public String toString() {
            return setStates.values().stream().map(e -> e.getKey().m_61708_() + "=" + ((Property) e.getKey()).m_6940_((Comparable) e.getValue()))
                    .collect(Collectors.joining(","));
        }
    }
}
