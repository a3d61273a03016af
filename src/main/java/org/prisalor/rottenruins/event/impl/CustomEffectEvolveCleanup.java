/*
 * Runs when an entity finishes evolving and strips every custom effect from the resulting entity,
 * so the new body does not inherit the old body's custom state. Harmful vanilla effects are also
 * cleared, but only if the new body carried the arcane mark. A log line is written only when
 * something was actually removed.
 */
package org.prisalor.rottenruins.event.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 自定义效果 · 转化清理。
 * <p>实体完成转化后产生的是一具「新身体」，不继承旧身体身上的自定义效果；
 * 带有奥术印记的新身体还会清掉全部原版负面效果。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CustomEffectEvolveCleanup {

    private CustomEffectEvolveCleanup() {}

    @SubscribeEvent
    public static void onEntityEvolve(EntityEvolveEvent event) {
        LivingEntity result = event.getResultEntity();
        // Skips a missing result and the client side, so effects are only changed where the server
        // holds the entity.
        if (result == null || result.m_9236_().m_5776_()) return;
        if (!result.m_6084_()) return;

        // This is read before the custom effects are wiped below, because that wipe would
        // otherwise erase the mark this flag depends on.
        boolean hadArcaneMark = CustomEffects.hasEffect(result, RegisterCustomEffect.ARCANE_MARK);

        // 清掉所有自定义效果。
        boolean hadCustomEffects = !CustomEffects.getActiveEffects(result).isEmpty();
        if (hadCustomEffects) {
            CustomEffects.removeAllEffects(result);
        }

        // 只有带奥术印记的实体才清掉原版负面效果。
        int negCleared = hadArcaneMark ? clearHarmfulVanillaEffects(result) : 0;

        if (hadCustomEffects || negCleared > 0) {
            ModUtils.LOGGER.info("[CustomEffect] 转化出的新身体不继承旧状态：{} → {}，"
                            + "清掉自定义效果={} 原版负面效果={} 个",
                    describe(event.getOriginal()), describe(result), hadCustomEffects, negCleared);
        }
    }

    /** 清掉实体身上全部原版负面效果，返回清掉的数量。 */
    private static int clearHarmfulVanillaEffects(LivingEntity entity) {
        // Harmful effects are gathered first and removed in a second loop, so the active-effect
        // collection is not changed while it is being iterated.
        List<MobEffect> harmful = new ArrayList<>();
        for (MobEffectInstance inst : entity.m_21220_()) {
            if (inst.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                harmful.add(inst.m_19544_());
            }
        }
        for (MobEffect effect : harmful) {
            entity.m_21195_(effect);
        }
        // The count is the number of distinct harmful effects found; for example, poison plus
        // weakness returns 2.
        return harmful.size();
    }

    private static String describe(LivingEntity entity) {
        // The original entity may be null, so it is logged as "<null>" instead of failing.
        return entity == null ? "<null>" : entity.m_6095_().m_147048_();
    }
}
