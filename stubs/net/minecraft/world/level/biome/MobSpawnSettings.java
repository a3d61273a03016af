// Stand-in for Minecraft's MobSpawnSettings: the weighted spawn entries of a biome per mob category, held as given.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;

public class MobSpawnSettings {
    /** MobCategory by its serialized name ("monster", "creature", ...) */
    public static final Codec<MobCategory> CATEGORY_CODEC = Codec.STRING.xmap(
            s -> Arrays.stream(MobCategory.values()).filter(c -> c.m_21607_().equals(s)).findFirst().orElseThrow(), MobCategory::m_21607_);
    /**
     * A category name that matches no MobCategory makes orElseThrow in CATEGORY_CODEC throw
     * NoSuchElementException out of decoding, where Minecraft's enum codec gives an error result
     * instead.
     */
    static final MapCodec<MobSpawnSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.floatRange(0.0F, 0.9999999F).optionalFieldOf("creature_spawn_probability", 0.1F).forGetter(s -> s.creatureGenerationProbability),
            Codec.unboundedMap(CATEGORY_CODEC, SpawnerData.LIST_CODEC).fieldOf("spawners").forGetter(s -> s.spawners),
            Codec.unboundedMap(SpawnerData.TYPE_CODEC, MobSpawnCost.CODEC).fieldOf("spawn_costs").forGetter(s -> s.mobSpawnCosts))
            .apply(i, MobSpawnSettings::new));
    private final float creatureGenerationProbability;
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;
    private final Map<EntityType<?>, MobSpawnCost> mobSpawnCosts;

    MobSpawnSettings(float creatureGenerationProbability, Map<MobCategory, WeightedRandomList<SpawnerData>> spawners, Map<EntityType<?>, MobSpawnCost> mobSpawnCosts) {
        this.creatureGenerationProbability = creatureGenerationProbability;
        this.spawners = spawners;
        this.mobSpawnCosts = mobSpawnCosts;
    }

    /** getMobs */
    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        WeightedRandomList<SpawnerData> list = spawners.get(category);
        return list != null ? list : WeightedRandomList.m_146328_(List.of());
    }

    public record MobSpawnCost(double energyBudget, double charge) {
        static final Codec<MobSpawnCost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("energy_budget").forGetter(MobSpawnCost::energyBudget),
                Codec.DOUBLE.fieldOf("charge").forGetter(MobSpawnCost::charge)).apply(i, MobSpawnCost::new));
    }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        static final Codec<EntityType<?>> TYPE_CODEC = typeCodec();
        static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                TYPE_CODEC.fieldOf("type").forGetter(d -> d.f_48404_),
                Codec.INT.fieldOf("weight").forGetter(d -> d.m_142631_().m_146281_()),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("minCount").forGetter(d -> d.f_48405_),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("maxCount").forGetter(d -> d.f_48406_)).apply(i, SpawnerData::new));
        /** A weighted list written as a plain list of entries. */
        public static final Codec<WeightedRandomList<SpawnerData>> LIST_CODEC = CODEC.listOf().xmap(WeightedRandomList::m_146328_, WeightedRandomList::m_146338_);
        /** type */
        public final EntityType<?> f_48404_;
        /** minCount */
        public final int f_48405_;
        /** maxCount */
        public final int f_48406_;

        /** Misc-category types are replaced by the pig, as vanilla does. */
        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            this.f_48404_ = type.m_20674_() == MobCategory.MISC ? EntityType.f_20510_ : type;
            this.f_48405_ = minCount;
            this.f_48406_ = maxCount;
        }

        private static Codec<EntityType<?>> typeCodec() {
            MappedRegistry<EntityType<?>> types = BuiltInRegistries.registry(ForgeRegistries.Keys.ENTITY_TYPES);
            return ResourceLocation.f_135803_.xmap(types::m_7745_, types::m_7981_);
        }
    }

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawners = new LinkedHashMap<>();

        public Builder() {
            for (MobCategory c : MobCategory.values()) spawners.put(c, new ArrayList<>());
        }

        /** addSpawn */
        public Builder m_48376_(MobCategory category, SpawnerData data) {
            spawners.get(category).add(data);
            return this;
        }

        /** build */
        public MobSpawnSettings m_48381_() {
            Map<MobCategory, WeightedRandomList<SpawnerData>> lists = new LinkedHashMap<>();
            spawners.forEach((c, l) -> lists.put(c, WeightedRandomList.m_146328_(List.copyOf(l))));
            // The probability is always 0.1 and there are never spawn costs, since this builder
            // has no setter for either, unlike Minecraft's creatureGenerationProbability and
            // addMobCharge.
            return new MobSpawnSettings(0.1F, lists, Map.of());
        }
    }
}
