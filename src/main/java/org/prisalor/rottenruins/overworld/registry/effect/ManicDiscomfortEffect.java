/*
 * Combines a flat attribute multiplier with a periodic 4.0 damage hit and occasional particles,
 * all driven by a per-entity call counter kept in a weak map. The constructor registers one
 * MULTIPLY_TOTAL modifier whose value does not change with level. Each m_6742_ call on a server
 * level advances the counter, sends particles on every eighth count and deals damage on the
 * sixtieth. Both attribute overrides reset the counter.
 */
package org.prisalor.rottenruins.overworld.registry.effect;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.prisalor.rottenruins.overworld.registry.RegisterParticles;

/**
 * 躁狂不适：每 3 秒受到一次伤害。
 */
public final class ManicDiscomfortEffect extends MobEffect {
    /**
     * Number of calls between hits; when the counter reaches 60 it wraps back to zero.
     */
    private static final int DAMAGE_INTERVAL = 60;
    private final Map<LivingEntity, Integer> elapsedTicks = new WeakHashMap<>();

    public ManicDiscomfortEffect() {
        super(MobEffectCategory.HARMFUL, 0xA51C30);
        // Amount 0.25 with MULTIPLY_TOTAL, registered under a fixed UUID string.
        m_19472_(
            Attributes.f_22281_,
            "ad9e3d4f-4f2f-4c38-bf15-dbb612b53249",
            0.25D,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }

    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // Ignores the amplifier and returns the modifier's own m_22218_ value, so every level
        // yields the same result.
        return modifier.m_22218_();
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Client levels are skipped. The pattern variable supplies the server level that is needed
        // to send particles.
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        int elapsed = elapsedTicks.getOrDefault(entity, 0) + 1;
        MobEffectInstance instance = entity.m_21124_(this);
        // Counts 8, 16, … 56 pass the modulo, so a 60-call cycle sends seven bursts; 60 itself
        // leaves remainder 4. Particles also need the entity's current instance of this effect to
        // exist with its m_19572_ flag set.
        if (elapsed % 8 == 0 && instance != null && instance.m_19572_()) {
            // Sends two particles centred at 55% of the entity's height. They spread by 35% of its
            // width sideways and 30% of its height vertically, with speed 0.015.
            level.m_8767_(
                RegisterParticles.MANIC_DISCOMFORT.get(),
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() * 0.55D,
                entity.m_20189_(),
                2,
                entity.m_20205_() * 0.35D,
                entity.m_20206_() * 0.30D,
                entity.m_20205_() * 0.35D,
                0.015D
            );
        }
        if (elapsed >= DAMAGE_INTERVAL) {
            elapsed = 0;
            // Fixed 4.0 damage from the entity's own damage-source set, independent of the
            // amplifier.
            entity.m_6469_(entity.m_269291_().m_269425_(), 4.0F);
        }
        elapsedTicks.put(entity, elapsed);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6385_(entity, attributes, amplifier);
        if (!entity.m_9236_().f_46443_) {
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
