// Stand-in for Minecraft's EntityLootSubProvider (with Forge's getKnownEntityTypes): entity loot tables by entity type.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class EntityLootSubProvider implements LootTableSubProvider {
    private static final ResourceLocation EMPTY = new ResourceLocation("minecraft", "empty");
    protected final FeatureFlagSet allowed;
    private final Map<EntityType<?>, Map<ResourceLocation, LootTable.Builder>> map = new HashMap<>();

    protected EntityLootSubProvider(FeatureFlagSet enabledFeatures) {
        this.allowed = enabledFeatures;
    }

    /** generate */
    public abstract void m_246942_();

    /** Each known type that can have loot needs its default table; tables for other types fail, as in vanilla. */
    @Override
    public void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> output) {
        m_246942_();
        Set<ResourceLocation> done = new HashSet<>();
        getKnownEntityTypes().forEach(type -> {
            // Unlike vanilla, types whose feature flags are off in allowed are not skipped, so
            // such a type still needs its default table.
            Map<ResourceLocation, LootTable.Builder> tables = map.remove(type);
            if (canHaveLootTable(type)) {
                ResourceLocation id = type.m_20677_();
                if (!id.equals(EMPTY) && (tables == null || !tables.containsKey(id))) {
                    throw new IllegalStateException("Missing loottable '" + id + "' for '" + ForgeRegistries.ENTITY_TYPES.getKey(type) + "'");
                }
                if (tables != null) tables.forEach((tableId, builder) -> {
                    if (!done.add(tableId)) throw new IllegalStateException("Duplicate loottable '" + tableId + "' for '" + ForgeRegistries.ENTITY_TYPES.getKey(type) + "'");
                    output.accept(tableId, builder);
                });
            } else if (tables != null) {
                throw new IllegalStateException("Weird loottables '" + tables.keySet() + "' for '" + ForgeRegistries.ENTITY_TYPES.getKey(type) + "', not a LivingEntity so should not have loot");
            }
        });
        if (!map.isEmpty()) throw new IllegalStateException("Created loot tables for entities not supported by datapack: " + map.keySet());
    }

    protected Stream<EntityType<?>> getKnownEntityTypes() {
        Iterable<EntityType<?>> types = BuiltInRegistries.registry(ForgeRegistries.Keys.ENTITY_TYPES);
        return java.util.stream.StreamSupport.stream(types.spliterator(), false);
    }

    protected boolean canHaveLootTable(EntityType<?> type) {
        // Only the category decides here. Vanilla also lets a fixed set of MISC types, the player
        // and villager among them, have loot tables.
        return type.m_20674_() != MobCategory.MISC;
    }

    /** add */
    protected void m_245309_(EntityType<?> type, LootTable.Builder builder) {
        map.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(type.m_20677_(), builder);
    }
}
