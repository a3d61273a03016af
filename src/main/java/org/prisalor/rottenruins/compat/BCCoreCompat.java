/*
 * Health access wrapper for entities. getHealth always returns NaN, and setHealth writes straight
 * through to the entity's vanilla health setter.
 */
package org.prisalor.rottenruins.compat;

import net.minecraft.world.entity.LivingEntity;

/**
 * BCCore 血量兼容：那个模组接管生物血量时，直接改血须经过它。
 * 本构建不带 BCCore：读取返回 NaN（调用方退回原版血量），写入走原版 setHealth。
 */
public final class BCCoreCompat {
    private BCCoreCompat() {
    }

    /** BCCore 记录的血量；没有 BCCore 或读取失败时为 NaN。 */
    public static float getHealth(LivingEntity entity) {
        // NaN never equals itself, so callers must test the result with Float.isNaN rather than
        // with ==.
        return Float.NaN;
    }

    /** 写血量；没有 BCCore 时退回原版。 */
    public static void setHealth(LivingEntity entity, float health) {
        entity.m_21153_(health);
    }
}
