/*
 * Freezes an entity while the effect lasts. onAdded stores position, rotation and a mob's prior
 * flag in a static map keyed by UUID, zeroes velocity and sets the mob flag. Each server tick,
 * onEntityTick zeroes velocity and re-applies the stored position and rotation. Server players get
 * the stored values through f_8906_.m_9774_ and the rotation setters; mobs get
 * m_21573_().m_26573_() and m_7910_(0). onRemoved restores the mob flag. isStunned reports whether
 * a lock is stored, not whether the effect is present.
 */
package org.prisalor.rottenruins.content.magic.effect;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectCategory;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;

/**
 * 眩晕效果，在持续时间内锁定目标移动和视角。
 */
public final class StunEffect extends CustomEffectBase {

    private static final Map<UUID, StunLock> LOCKS = new ConcurrentHashMap<>();

    public StunEffect(ResourceLocation resourceLocation) {
        super(resourceLocation, CustomEffectCategory.NEUTRAL, 0xE8D44D);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void onAdded(LivingEntity entity, CustomEffectInstance instance) {
        // Returns before storing a lock when the level's f_46443_ flag is set, so for that entity
        // isStunned stays false and ticks do nothing.
        if (entity.m_9236_().f_46443_) return;
        // Reads the mob's flag before it is forced to true below, so onRemoved restores a mob that
        // already had it set instead of clearing it.
        boolean wasNoAi = entity instanceof Mob mob && mob.m_21525_();
        LOCKS.put(entity.m_20148_(),
                new StunLock(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        entity.m_146908_(), entity.m_146909_(), wasNoAi));
        entity.m_20256_(Vec3.f_82478_);
        if (entity instanceof Mob mob) {
            mob.m_21557_(true);
        }
    }

    @Override
    public void onEntityTick(ServerLevel level, LivingEntity entity, CustomEffectInstance instance) {
        StunLock lock = LOCKS.get(entity.m_20148_());
        // No lock means onAdded skipped this entity, so the tick does nothing.
        if (lock == null) return;

        entity.m_20256_(Vec3.f_82478_);
        if (entity instanceof ServerPlayer player) {
            // If any of these three checks holds, the player is not repositioned this tick;
            // velocity was already zeroed above.
            if (player.m_21224_() || player.m_5833_() || player.m_20159_()) return;
            player.f_8906_.m_9774_(lock.x, lock.y, lock.z, lock.yaw, lock.pitch);
            player.m_146922_(lock.yaw);
            player.m_146926_(lock.pitch);
            player.m_5616_(lock.yaw);
            player.m_5618_(lock.yaw);
            return;
        }

        // Mobs also get m_21573_().m_26573_() and a speed of 0 each tick, then the stored rotation
        // below.
        if (entity instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            mob.m_7910_(0.0F);
        }
        entity.m_146922_(lock.yaw);
        entity.m_5616_(lock.yaw);
        entity.m_5618_(lock.yaw);
        entity.m_146926_(lock.pitch);
    }

    @Override
    public void onRemoved(LivingEntity entity, CustomEffectInstance instance) {
        // The lock is removed before the level check, so isStunned turns false on every path.
        StunLock lock = LOCKS.remove(entity.m_20148_());
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Mob mob && lock != null) {
            // Restores the saved flag; without a stored lock the mob is left as it is.
            mob.m_21557_(lock.wasNoAi);
        }
    }

    public static boolean isStunned(LivingEntity entity) {
        return LOCKS.containsKey(entity.m_20148_());
    }

    private record StunLock(double x, double y, double z, float yaw, float pitch, boolean wasNoAi) {
    }
}
