/*
 * Applies spell damage through a caster-owned magic damage source and records the caster on the
 * target when a hit lands. The shorter `hurt` overload builds its source with `spellSourceOf`,
 * which `iceSourceOf` also reuses. `prepareRepeatHit` is separate and must be called before `hurt`
 * when a repeated hit in the same tick should land.
 */
package org.prisalor.rottenruins.utils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * 法术伤害：魔法伤害来源记在施法者名下，连续命中前清除无敌帧，击杀归属施法者。
 */
public final class SpellDamageUtil {
    private SpellDamageUtil() {
    }

    /** Hurts the target with the caster's spell source. */
    public static boolean hurt(LivingEntity target, ItemStack spell, @Nullable ServerPlayer caster, float amount) {
        return hurt(target, spellSourceOf(target, caster), spell, caster, amount);
    }

    /**
     * @return whether the damage landed
     */
    public static boolean hurt(LivingEntity target, DamageSource source, ItemStack spell,
                               @Nullable ServerPlayer caster, float amount) {
        // A zero or negative amount, or a target failing the `m_6084_` check, returns false with
        // no damage call and no credit.
        if (amount <= 0.0F || !target.m_6084_()) return false;
        boolean landed = target.m_6469_(source, amount);
        // Credit is applied only when the damage call reports success, so a blocked hit leaves the
        // target's record unchanged.
        if (landed) applyKillCredit(caster, target);
        return landed;
    }

    /** 清除无敌帧，让同一目标在同一 tick 或相邻脉冲里再次受伤。*/
    public static void prepareRepeatHit(LivingEntity target) {
        target.f_19802_ = 0;
    }

    /** 魔法伤害 (indirectMagic)，施法者为来源；没有施法者时为普通魔法伤害。*/
    public static DamageSource spellSourceOf(LivingEntity target, @Nullable ServerPlayer caster) {
        // With no caster the source has no attacker; with one, the caster is passed as both
        // arguments to the source factory.
        return caster == null
                ? target.m_269291_().m_269425_()
                : target.m_269291_().m_269104_(caster, caster);
    }

    /** 冰伤：原版冻伤不记来源，这里同样走施法者名下的魔法伤害，击杀才归属玩家。*/
    public static DamageSource iceSourceOf(LivingEntity target, ServerPlayer caster) {
        return spellSourceOf(target, caster);
    }

    /** 记下最后伤害它的玩家，击杀掉落与法力返还归施法者。null 什么也不做。*/
    public static void applyKillCredit(@Nullable ServerPlayer caster, LivingEntity victim) {
        // A null caster returns early, matching the nullable caster that `hurt` accepts.
        if (caster == null) return;
        victim.m_6598_(caster);
    }
}
