/*
 * Keeps a count of shield charges for each entity in a static map keyed by UUID, alongside the
 * SHIELD effect. grant sets the count and applies the effect. absorb spends one charge per blocked
 * hit and removes the effect with the last one. onRemoved clears the count however the effect
 * ends. absorb first checks that the effect is present, so a leftover count alone blocks nothing.
 */
package org.prisalor.rottenruins.content.magic.effect;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectCategory;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;

/**
 * 文件说明：护盾效果状态。
 * <p>
 * 按充能次数抵挡伤害，充能耗尽时移除效果。
 * </p>
 */
public class ShieldEffect extends CustomEffectBase {

    /** 每个实体当前护盾充能次数。 */
    private static final Map<UUID, Integer> CHARGES = new ConcurrentHashMap<>();

    public ShieldEffect(ResourceLocation resourceLocation) {
        super(resourceLocation, CustomEffectCategory.BENEFICIAL, 0x7BE38B);
    }

    // ==================== 充能管理 ====================

    /** 授予护盾充能并保证护盾效果存在指定时长。 */
    public static void grant(LivingEntity entity, int charges, int durationTicks) {
        // Replaces any previous count instead of stacking; negative charges clamp to 0, and the
        // effect is applied even when the count is 0.
        CHARGES.put(entity.m_20148_(), Math.max(0, charges));
        CustomEffects.addEffect(entity, RegisterCustomEffect.SHIELD, durationTicks, 0);
    }

    /** 返回当前剩余护盾充能次数。 */
    public static int charges(LivingEntity entity) {
        return CHARGES.getOrDefault(entity.m_20148_(), 0);
    }

    /**
     * 抵挡一次伤害。
     * <p>
     * 返回 true 表示已抵挡；本方法会同步扣减护盾并在充能耗尽时移除效果。
     * </p>
     */
    public static boolean absorb(LivingEntity entity) {
        // Without the effect no charge is spent and the hit is not blocked, whatever the map still
        // holds.
        if (!CustomEffects.hasEffect(entity, RegisterCustomEffect.SHIELD)) return false;
        int left = charges(entity);
        if (left <= 0) return false;
        // With 3 charges, three hits are absorbed (3, then 2, then 1 and removal); a fourth call
        // returns false because the effect is gone.
        if (left == 1) {
            CHARGES.remove(entity.m_20148_());
            CustomEffects.removeEffect(entity, RegisterCustomEffect.SHIELD);
        } else {
            CHARGES.put(entity.m_20148_(), left - 1);
        }
        return true;
    }

    // ==================== 生命周期 ====================

    @Override
    public void onRemoved(LivingEntity entity, CustomEffectInstance instance) {
        CHARGES.remove(entity.m_20148_());
    }
}
