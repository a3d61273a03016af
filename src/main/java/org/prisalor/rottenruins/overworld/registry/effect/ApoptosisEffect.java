/*
 * Deals damage of the APOPTOSIS type on a fixed beat while the effect runs. A per-entity call
 * counter is kept in a weak map that belongs to this one effect object. Each m_6742_ call advances
 * the entity's counter and deals damage on the fortieth call. Both attribute overrides drop the
 * counter, so a new application starts counting from zero.
 */
package org.prisalor.rottenruins.overworld.registry.effect;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

import org.prisalor.rottenruins.overworld.registry.ModDamageTypes;

/**
 * 凋亡：每 2 秒固定扣血：1.0 + 等级。
 */
public final class ApoptosisEffect extends MobEffect {
    /**
     * Calls counted per entity since the last hit. The weak keys let an entity that is referenced
     * nowhere else fall out of the map.
     */
    private final Map<LivingEntity, Integer> elapsedTicks = new WeakHashMap<>();

    public ApoptosisEffect() {
        super(MobEffectCategory.HARMFUL, 0x486877);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returns true whatever the duration or amplifier.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Nothing is counted while the level's f_46443_ flag is set, so the counter and the damage
        // exist only where that flag is false.
        if (entity.m_9236_().f_46443_) {
            return;
        }
        int elapsed = elapsedTicks.getOrDefault(entity, 0) + 1;
        // Fires on the 40th call and resets to zero. Amplifier 2 gives 1.0 + 2 = 3.0 damage each
        // time, and amplifier 0 gives 1.0.
        if (elapsed >= 40) {
            elapsed = 0;
            // The damage type is looked up from the level's registry on every hit, using the
            // APOPTOSIS key.
            Holder.Reference<DamageType> type = entity.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.APOPTOSIS);
            entity.m_6469_(new DamageSource(type), 1.0F + amplifier);
        }
        elapsedTicks.put(entity, elapsed);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6385_(entity, attributes, amplifier);
        if (!entity.m_9236_().f_46443_) {
            // Clearing the counter here means a reapplied effect waits a full 40 calls before its
            // first hit.
            elapsedTicks.remove(entity);
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);
        if (!entity.m_9236_().f_46443_) {
            elapsedTicks.remove(entity);
        }
    }
}
