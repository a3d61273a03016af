// Stand-in for Minecraft's LootParams: the level, parameters and luck of a loot roll, checked against a parameter set.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    ServerLevel level() { return level; }
    float luck() { return luck; }
    boolean has(LootContextParam<?> param) { return params.containsKey(param); }
    @SuppressWarnings("unchecked") @Nullable <T> T get(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        /**
         * No withLuck setter exists, so every built LootParams has luck 0, whereas Minecraft's
         * builder sets it through withLuck.
         */
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param); else params.put(param, value);
            return this;
        }
        /** getLevel */
        public ServerLevel m_287258_() { return level; }

        /** create: every required parameter present, no parameter outside the set */
        public LootParams m_287235_(LootContextParamSet set) {
            Set<LootContextParam<?>> extra = params.keySet().stream().filter(p -> !set.m_81395_(p)).collect(Collectors.toSet());
            if (!extra.isEmpty()) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + extra);
            Set<LootContextParam<?>> missing = set.m_81394_().stream().filter(p -> !params.containsKey(p)).collect(Collectors.toSet());
            if (!missing.isEmpty()) throw new IllegalArgumentException("Missing required parameters: " + missing);
            return new LootParams(level, params, luck);
        }
    }
}
