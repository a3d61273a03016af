/*
 * Defines a harmful effect whose behaviour is handed to ArcaneMarkHandler. On each server tick,
 * onEntityTick passes the entity to drainOne. Any removal clears the handler's tracking for that
 * entity and writes a log line. The default duration is 200 ticks.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect.effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.event.impl.ArcaneMarkHandler;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectCategory;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 奥术印记效果。
 *
 * <p>效果说明：
 * <ul>
 *   <li>持续期间每 tick 调用 {@link ArcaneMarkHandler#drainOne}</li>
 *   <li>移除时通过 {@link ArcaneMarkHandler#clear} 清除印记追踪</li>
 * </ul>
 */
public class ArcaneMarkEffect extends CustomEffectBase {

    public ArcaneMarkEffect(@NotNull ResourceLocation id) {
        super(id, CustomEffectCategory.HARMFUL, 0xB14BFF);
    }

    @Override
    public int getDefaultDuration() {
        // 10 秒
        return 20 * 10;
    }

    /**
     * 消耗逻辑由 ArcaneMarkHandler 接管。
     */
    @Override
    public void onEntityTick(@NotNull ServerLevel level,
                             @NotNull LivingEntity entity,
                             @NotNull CustomEffectInstance instance) {
        // CustomEffects.tick calls this before the duration countdown, including on the tick the
        // mark expires, so drainOne also runs once on that last tick.
        ArcaneMarkHandler.drainOne(entity);
    }

    /**
     * Reached from removeEffect, removeAllEffects and expiry in CustomEffects.tick alike, so the
     * tracking is cleared however the mark ends.
     */
    @Override
    public void onRemoved(@NotNull LivingEntity entity, @NotNull CustomEffectInstance instance) {
        // 移除（含到期）时清除印记追踪
        ArcaneMarkHandler.clear(entity);
        ModUtils.LOGGER.info(
                "[ArcaneMark] 印记到期（{}），后续不再施加负面效果", entity.m_6095_().m_147048_());
    }
}
