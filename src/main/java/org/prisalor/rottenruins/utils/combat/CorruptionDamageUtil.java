/*
 * Deals damage from one entity to another with a floor on the amount, choosing the damage source
 * by mode and optionally clearing the target's invulnerability time first.
 */
package org.prisalor.rottenruins.utils.combat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 腐化真实伤害：带保底的伤害结算。
 */
public final class CorruptionDamageUtil {
    /** 模式 1：以攻击者的近战伤害来源结算。 */
    public static final int MODE_ATTACK = 1;
    /** 模式 2：以魔法伤害来源结算（无视护甲）。 */
    public static final int MODE_MAGIC = 2;

    private CorruptionDamageUtil() {
    }

    /**
     * 对目标造成 max(minDamage, damage) 点伤害。
     *
     * @param mode             MODE_ATTACK 或 MODE_MAGIC
     * @param ignoreInvulnTime 为 true 时先清除目标的受击无敌时间，使连续的技能伤害都能生效
     * @return 伤害是否生效
     */
    public static boolean TrueHurt(LivingEntity attacker, LivingEntity target, float minDamage, float damage,
                                   int mode, boolean ignoreInvulnTime) {
        // Self-damage and a target failing the `m_6084_` check are refused before any amount is
        // worked out.
        if (attacker == target || !target.m_6084_()) {
            return false;
        }
        // For example, `minDamage` 2 and `damage` 0.5 give 2. If both are zero or negative, the
        // amount is at most 0 and the method returns false.
        float amount = Math.max(minDamage, damage);
        if (amount <= 0.0F) {
            return false;
        }
        DamageSource source;
        // Any mode other than `MODE_MAGIC`, not only `MODE_ATTACK`, falls to the attack branches:
        // a `Player` attacker goes through `m_269075_`, any other through `m_269333_`.
        if (mode == MODE_MAGIC) {
            source = target.m_269291_().m_269104_(attacker, attacker);
        } else if (attacker instanceof Player player) {
            source = target.m_269291_().m_269075_(player);
        } else {
            source = target.m_269291_().m_269333_(attacker);
        }
        if (ignoreInvulnTime) {
            // The field is cleared after the source is built, right before the damage call.
            target.f_19802_ = 0;
        }
        return target.m_6469_(source, amount);
    }
}
