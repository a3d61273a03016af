// Stand-in for Forge's MultiPartBlockStateBuilder: a block's "multipart" blockstate, parts applied when their conditions hold.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class MultiPartBlockStateBuilder implements IGeneratedBlockState {
    private final List<PartBuilder> parts = new ArrayList<>();
    private final Block owner;

    public MultiPartBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    public ConfiguredModel.Builder<PartBuilder> part() {
        return new ConfiguredModel.Builder<>(models -> {
            PartBuilder part = new PartBuilder(models);
            parts.add(part);
            return part;
        }, List.of());
    }

    @Override
    public JsonObject toJson() {
        JsonArray list = new JsonArray();
        parts.forEach(p -> list.add(p.toJson()));
        JsonObject main = new JsonObject();
        main.add("multipart", list);
        return main;
    }

    public class PartBuilder {
        private final List<ConfiguredModel> models;
        private final Map<Property<?>, List<Comparable<?>>> conditions = new LinkedHashMap<>();

        PartBuilder(ConfiguredModel[] models) {
            this.models = List.of(models);
        }

        @SafeVarargs
        public final <T extends Comparable<T>> PartBuilder condition(Property<T> prop, T... values) {
            if (!owner.m_49965_().m_61092_().contains(prop)) throw new IllegalArgumentException("Block " + owner + " does not have property " + prop.m_61708_());
            if (conditions.containsKey(prop)) throw new IllegalArgumentException("Cannot set condition for property \"" + prop.m_61708_() + "\" more than once");
            if (values.length == 0) throw new IllegalArgumentException("Condition for property \"" + prop.m_61708_() + "\" must have at least one value");
            for (T value : values) {
                if (!prop.m_6908_().contains(value)) throw new IllegalArgumentException("Invalid value " + value + " for property " + prop.m_61708_());
            }
            conditions.put(prop, new ArrayList<>(Arrays.asList(values)));
            return this;
        }

        public MultiPartBlockStateBuilder end() {
            return MultiPartBlockStateBuilder.this;
        }

        /**
         * Conditions are written as one flat "when" object whose keys must all match, with several
         * values for a key joined by "|"; Forge's PartBuilder can also write OR conditions and
         * nested condition groups, and this one has no way to add them.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (!conditions.isEmpty()) {
                JsonObject when = new JsonObject();
                conditions.forEach((prop, values) -> when.addProperty(prop.m_61708_(),
                        values.stream().map(v -> ((Property) prop).m_6940_((Comparable) v)).collect(Collectors.joining("|"))));
                json.add("when", when);
            }
            json.add("apply", ConfiguredModel.toJson(models));
            return json;
        }
    }
}
