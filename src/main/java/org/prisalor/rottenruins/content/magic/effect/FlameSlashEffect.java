/*
 * Keeps a count of flame-slash charges for each entity in a static map keyed by UUID, alongside
 * the FLAME_SLASH effect. grant sets the count and applies the effect. consume spends one charge
 * and removes the effect with the last one. onRemoved clears the count whenever the effect ends,
 * so the count lasts only as long as the effect.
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
 * 文件说明：火焰斩效果。
 * <p>
 * 按充能次数计数，充能耗尽时移除效果。
 * </p>
 */
public class FlameSlashEffect extends CustomEffectBase {

    /** 每个实体剩余充能次数。 */
    private static final Map<UUID, Integer> CHARGES = new ConcurrentHashMap<>();

    public FlameSlashEffect(ResourceLocation resourceLocation) {
        super(resourceLocation, CustomEffectCategory.BENEFICIAL, 0xFF5A1E);
    }

    // ==================== 充能管理 ====================

    public static void grant(LivingEntity entity, int charges, int durationTicks) {
        // Overwrites any existing count instead of adding to it; negative values clamp to 0, and a
        // grant of 0 still applies the effect but consume will refuse it.
        CHARGES.put(entity.m_20148_(), Math.max(0, charges));
        CustomEffects.addEffect(entity, RegisterCustomEffect.FLAME_SLASH, durationTicks, 0);
    }

    public static int charges(LivingEntity entity) {
        return CHARGES.getOrDefault(entity.m_20148_(), 0);
    }

    public static boolean consume(LivingEntity entity) {
        int left = charges(entity);
        if (left <= 0) return false;
        // The last charge removes both the entry and the effect; with 2 charges, the first consume
        // stores 1 and the second removes the effect.
        if (left == 1) {
            CHARGES.remove(entity.m_20148_());
            CustomEffects.removeEffect(entity, RegisterCustomEffect.FLAME_SLASH);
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
