/*
 * Collects each living entity type with a supplier of its attribute builder as the types are
 * registered, then walks that list twice on the mod event bus. The first pass hands built
 * attributes to the attribute creation event. The second pass sets spawn placements: the abnormal
 * squid gets a water placement with its own rule, and every other recorded type gets a ground
 * placement checked by checkRottenSpawnRules. Both handlers read the shared ENTRIES list, so
 * registerAll must run for a type before these events fire, or that type gets neither attributes
 * nor a placement.
 */
package org.prisalor.rottenruins.overworld.registry.entities.base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.AbnormalSquidEntity;

/**
 * 生物属性登记：注册实体类型时记下 (类型, 属性)，在 EntityAttributeCreationEvent 中统一提交；
 * 以及自然生成的放置规则（异常乌贼只在水中）。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HallEntityManager {
    /**
     * Holds a supplier rather than a built builder, so each builder is created only when the
     * attribute event runs.
     */
    private record Entry(EntityType<? extends LivingEntity> type, Supplier<AttributeSupplier.Builder> attributes) {
    }

    /**
     * Shared static list written by registerAll and read by both event handlers; nothing filters
     * duplicates, so registering a type twice adds two entries.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private HallEntityManager() {
    }

    /** 记下类型与属性，原样返回该类型（调用方保存的就是这个对象）。 */
    public static synchronized <T extends LivingEntity> EntityType<T> registerAll(
            EntityType<T> type, Supplier<AttributeSupplier.Builder> attributes) {
        ENTRIES.add(new Entry(type, attributes));
        return type;
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        for (Entry entry : ENTRIES) {
            // The supplier is invoked once per event, and its builder is turned into the attribute
            // supplier the event expects.
            event.put(entry.type(), entry.attributes().get().m_22265_());
        }
    }

    @SubscribeEvent
    public static void onSpawnPlacements(SpawnPlacementRegisterEvent event) {
        EntityType<AbnormalSquidEntity> squid = EntityTypeRegistry.ABNORMAL_SQUID.get();
        // REPLACE overrides any placement already set for the squid type, and this runs whether or
        // not the squid was recorded in ENTRIES.
        event.register(squid, SpawnPlacements.Type.IN_WATER,
                Heightmap.Types.OCEAN_FLOOR, HallEntityManager::checkAbnormalSquidSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // 其余生物（含 23 种腐化生物）落地生成。
        for (Entry entry : ENTRIES) {
            // The reference check keeps the squid out of the ground loop; otherwise its later
            // REPLACE registration would overwrite the water rule set just above.
            if (entry.type() != squid) {
                registerOnGround(event, entry.type());
            }
        }
    }

    private static <T extends LivingEntity> void registerOnGround(SpawnPlacementRegisterEvent event, EntityType<T> type) {
        event.register(type, SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                HallEntityManager::checkRottenSpawnRules, SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    /** 落地生成：非和平难度，脚下不是空气，且生成格里没有液体。 */
    public static <T extends LivingEntity> boolean checkRottenSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                                         MobSpawnType reason, BlockPos pos, RandomSource random) {
        // All three must hold: any peaceful world blocks the spawn, the block below must not be
        // air, and the spawn cell must hold no fluid, so a water-filled cell is rejected even over
        // a stone floor.
        return level.m_46791_() != Difficulty.PEACEFUL
                && !level.m_8055_(pos.m_7495_()).m_60795_()
                && level.m_6425_(pos).m_76178_();
    }

    /** 异常乌贼：非和平难度，且生成格与其下一格都是水（水面以上和陆地都不行）。 */
    public static boolean checkAbnormalSquidSpawnRules(EntityType<AbnormalSquidEntity> type, ServerLevelAccessor level,
                                                       MobSpawnType reason, BlockPos pos, RandomSource random) {
        // The type, reason and random arguments are ignored; only difficulty and the fluid in the
        // two cells decide.
        return level.m_46791_() != Difficulty.PEACEFUL
                && level.m_6425_(pos).m_205070_(FluidTags.f_13131_)
                && level.m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_);
    }
}
