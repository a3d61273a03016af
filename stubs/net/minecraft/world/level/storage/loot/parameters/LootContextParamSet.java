// Stand-in for Minecraft's LootContextParamSet: which loot parameters a kind of roll must and may have.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required, all;

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        Set<LootContextParam<?>> both = new LinkedHashSet<>(required);
        both.addAll(optional);
        this.all = Set.copyOf(both);
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() { return required; }
    /** isAllowed */
    public boolean m_81395_(LootContextParam<?> param) { return all.contains(param); }

    /**
     * A parameter named both ways ends up required here without error, where the real builder
     * throws IllegalArgumentException.
     */
    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>(), optional = new LinkedHashSet<>();

        /** required */
        public Builder m_81406_(LootContextParam<?> param) { optional.remove(param); required.add(param); return this; }
        /** optional */
        public Builder m_81408_(LootContextParam<?> param) { if (!required.contains(param)) optional.add(param); return this; }
        /** build */
        public LootContextParamSet m_81405_() { return new LootContextParamSet(required, optional); }
    }
}
