// Stand-in for Forge's ConfiguredModel: a model with its rotations, uvlock and weight, as a block state variant uses it.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ConfiguredModel {
    public static final int DEFAULT_WEIGHT = 1;
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;
    public final boolean uvLock;
    public final int weight;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock, int weight) {
        if (rotationX % 90 != 0 || rotationX < 0 || rotationX >= 360 || rotationY % 90 != 0 || rotationY < 0 || rotationY >= 360) {
            throw new IllegalArgumentException("Invalid rotation x=" + rotationX + ", y=" + rotationY + ": must be 0, 90, 180 or 270");
        }
        if (weight < 1) throw new IllegalArgumentException("Model weight must be greater than or equal to 1. Found: " + weight);
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
        this.weight = weight;
    }

    public ConfiguredModel(ModelFile model) {
        this(model, 0, 0, false, DEFAULT_WEIGHT);
    }

    public static Builder<?> builder() {
        return new Builder<>(null, List.of());
    }

    JsonObject toJSON(boolean includeWeight) {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) json.addProperty("x", rotationX);
        if (rotationY != 0) json.addProperty("y", rotationY);
        if (uvLock) json.addProperty("uvlock", true);
        if (includeWeight && weight != DEFAULT_WEIGHT) json.addProperty("weight", weight);
        return json;
    }

    /** One model as an object, several as a weighted list. */
    static JsonElement toJson(List<ConfiguredModel> models) {
        if (models.size() == 1) return models.get(0).toJSON(false);
        JsonArray array = new JsonArray();
        models.forEach(m -> array.add(m.toJSON(true)));
        return array;
    }

    public static class Builder<T> {
        private final Function<ConfiguredModel[], T> callback;
        private final List<ConfiguredModel> otherModels;
        private ModelFile current;
        /**
         * No weight or uvLock setters exist here, unlike Forge's Builder, so built models always
         * have weight 1 and no uvlock.
         */
        private int rotationX, rotationY, weight = DEFAULT_WEIGHT;
        private boolean uvLock;

        Builder(Function<ConfiguredModel[], T> callback, List<ConfiguredModel> otherModels) {
            this.callback = callback;
            this.otherModels = otherModels;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.current = model;
            return this;
        }

        public Builder<T> rotationX(int value) {
            this.rotationX = value;
            return this;
        }

        public Builder<T> rotationY(int value) {
            this.rotationY = value;
            return this;
        }

        public ConfiguredModel buildLast() {
            if (current == null) throw new IllegalStateException("No model file set");
            return new ConfiguredModel(current, rotationX, rotationY, uvLock, weight);
        }

        public ConfiguredModel[] build() {
            List<ConfiguredModel> all = new ArrayList<>(otherModels);
            all.add(buildLast());
            return all.toArray(ConfiguredModel[]::new);
        }

        public T addModel() {
            if (callback == null) throw new IllegalStateException("Cannot use addModel on a builder without a parent");
            return callback.apply(build());
        }
    }
}
