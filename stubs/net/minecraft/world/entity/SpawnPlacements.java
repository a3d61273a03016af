// Stand-in for Minecraft's SpawnPlacements: each entity type's placement kind, heightmap and spawn rule.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
    /**
     * This map starts empty, unlike Minecraft, which registers the vanilla mobs' placements when
     * the class loads. Any type not passed to forgeRegister reads as NO_RESTRICTIONS and passes
     * checkSpawnRules.
     */
    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

    private record Data(Heightmap.Types heightMap, Type placement, SpawnPredicate<?> predicate) {
    }

    /** getPlacementType */
    public static Type m_21752_(EntityType<?> type) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null ? Type.NO_RESTRICTIONS : data.placement;
    }

    /** checkSpawnRules: the type's rule, or true without one */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate).m_217080_(type, level, reason, pos, random);
    }

    /** Host-facing: what Forge's SpawnPlacementRegisterEvent stores (operation OR, AND or REPLACE). */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> void forgeRegister(EntityType<T> type, Type placement, Heightmap.Types heightMap,
                                                        SpawnPredicate<T> predicate, String operation) {
        Data old = DATA_BY_TYPE.get(type);
        SpawnPredicate<T> rule = predicate;
        if (old != null && !"REPLACE".equals(operation)) {
            SpawnPredicate<T> previous = (SpawnPredicate<T>) old.predicate;
            boolean and = "AND".equals(operation);
            rule = (t, level, reason, pos, random) -> and
                    ? previous.m_217080_(t, level, reason, pos, random) && predicate.m_217080_(t, level, reason, pos, random)
                    : previous.m_217080_(t, level, reason, pos, random) || predicate.m_217080_(t, level, reason, pos, random);
        }
        DATA_BY_TYPE.put(type, new Data(heightMap, placement, rule));
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        /** test */
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }

    /**
     * Minecraft's enum also has IN_LAVA, which this stub lacks.
     */
    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTIONS
    }
}
