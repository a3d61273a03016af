// Stand-in for Minecraft's LootContext: a loot roll's parameters, random source and loot data (with Forge's queried table id and looting).
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.loot.LootTableIdCondition;

/**
 * There is no visited-element tracking, so unlike Minecraft nothing stops a table or condition
 * from referring back to itself.
 */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    LootContext(LootParams params, RandomSource random, @Nullable ResourceLocation queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** hasParam */
    public boolean m_78936_(LootContextParam<?> param) { return params.has(param); }
    /** getParamOrNull */
    @Nullable public <T> T m_78953_(LootContextParam<T> param) { return params.get(param); }
    /** getRandom */
    public RandomSource m_230907_() { return random; }
    /** getLuck */
    public float m_78945_() { return params.luck(); }
    /** getLevel */
    public ServerLevel m_78952_() { return params.level(); }

    /** Forge: the table being rolled, set once */
    public void setQueriedLootTableId(@Nullable ResourceLocation id) { if (queriedLootTableId == null && id != null) this.queriedLootTableId = id; }
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId == null ? LootTableIdCondition.UNKNOWN_LOOT_TABLE : queriedLootTableId; }
    /** Forge's looting level: the killer's main-hand Looting (LootingLevelEvent is not posted here) */
    public int getLootingModifier() {
        Entity killer = m_78953_(LootContextParams.f_81458_);
        return killer instanceof LivingEntity living ? EnchantmentHelper.m_44930_(living) : 0;
    }

    public static class Builder {
        private final LootParams params;
        @Nullable private RandomSource random;
        @Nullable private ResourceLocation queriedLootTableId;

        public Builder(LootParams params) { this.params = params; }

        /** withOptionalRandomSeed: 0 means unseeded */
        public Builder m_78965_(long seed) {
            if (seed != 0L) this.random = RandomSource.m_216335_(seed);
            return this;
        }
        /** create: an unseeded roll draws from the level's random source */
        public LootContext m_78975_(@Nullable ResourceLocation randomSequence) {
            // The randomSequence argument is ignored; in Minecraft an unseeded roll with a
            // sequence id draws from the level's named random sequence instead of its general
            // random source.
            RandomSource r = random != null ? random : params.level().m_213780_();
            return new LootContext(params, r, queriedLootTableId);
        }
    }

    public enum EntityTarget {
        THIS("this", LootContextParams.f_81455_),
        KILLER("killer", LootContextParams.f_81458_),
        DIRECT_KILLER("direct_killer", LootContextParams.f_81459_),
        KILLER_PLAYER("killer_player", LootContextParams.f_81456_);

        final String name;
        private final LootContextParam<? extends Entity> param;

        EntityTarget(String name, LootContextParam<? extends Entity> param) { this.name = name; this.param = param; }

        /** getParam */
        public LootContextParam<? extends Entity> m_79003_() { return param; }
        /** getByName */
        public static EntityTarget m_79006_(String name) {
            for (EntityTarget t : values()) if (t.name.equals(name)) return t;
            throw new IllegalArgumentException("Invalid entity target " + name);
        }
    }
}
