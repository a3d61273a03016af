package org.prisalor.rottenruins.overworld.registry.entities.base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 生物属性登记：注册实体类型时记下 (类型, 属性)，在 EntityAttributeCreationEvent 中统一提交。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HallEntityManager {
    private record Entry(EntityType<? extends LivingEntity> type, Supplier<AttributeSupplier.Builder> attributes) {
    }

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
            event.put(entry.type(), entry.attributes().get().m_22265_());
        }
    }
}
