/*
 * Casts an instant water spell in a single call to cast. First the caster is put out of fire and
 * given three potion effects. Then every living entity returned for a 6.5-block sphere takes spell
 * damage and is pushed horizontally away from the caster with a small lift. Afterwards rings of
 * particles and two sounds mark the area.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * 水系快咏：小范围 AOE 伤害并推开敌人，自身熄灭火焰并获得若干药水效果。
 */
public class TidalPulse extends CMagicBaseItem {
    private static final DustParticleOptions WATER_DUST = new DustParticleOptions(
            new Vector3f(0.17F, 0.60F, 0.94F),
            1.0F
    );
    /**
     * The radius is fixed and not scaled by spell power; it sets both target selection and the
     * particle rings.
     */
    private static final double RADIUS = 6.5;

    public TidalPulse() {
        super(
                defaultProperties(),
                SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.WATER)
                        .manaCost(40)
                        .cooldownTicks(100)
                        .damage(9.0F)
                        .build()
        );
    }

    @Override
    public boolean cast(
            @NotNull ServerPlayer caster,
            @NotNull ItemStack stack,
            @NotNull MagicCastContext ctx
    ) {
        ServerLevel level = caster.m_284548_();
        Vec3 center = caster.m_20191_().m_82399_();

        caster.m_20095_();
        // Durations are in ticks, 120, 240 and 160, which is 6, 12 and 8 seconds, all at the
        // lowest amplifier.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 120, 0));
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 240, 0));
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 160, 0));

        // The only filter applied to the sphere's results here is the alive check.
        for (LivingEntity victim : EntityChooseUtil.sphereAt(level, caster, center, RADIUS)) {
            if (!victim.m_6084_()) continue;
            // Damage is computed per victim from baseDamage(), so one cast can hit different
            // targets for different amounts.
            float damage = MagicStats.spellDamage(caster, stack, victim, null, baseDamage());
            SpellDamageUtil.hurt(victim, stack, caster, damage);
            // The direction uses the two positions and keeps only the horizontal part for the
            // push.
            Vec3 away = victim.m_20182_().m_82546_(caster.m_20182_());
            Vec3 horizontal = new Vec3(away.f_82479_, 0.0, away.f_82481_);
            // A victim straight above or below the caster has no horizontal direction, so the
            // caster's flattened look vector is used; if that is also near zero (looking straight
            // up or down), the victim is damaged but not pushed.
            if (horizontal.m_82556_() < 0.0001) {
                horizontal = caster.m_20154_().m_82542_(1.0, 0.0, 1.0);
            }
            if (horizontal.m_82556_() > 0.0001) {
                // Resistance is capped at 1, so a fully resistant target gets zero push and zero
                // lift rather than a reversed one.
                double resistance = Math.min(1.0, victim.m_21133_(Attributes.f_22278_));
                // Strength falls by 0.07 per block of full 3D distance: 1.35 at 0 blocks and 1.35
                // − 0.455 = 0.895 at 6.5 blocks, which resistance 0.5 halves to about 0.45;
                // Math.max stops it going negative.
                double strength = Math.max(0.0, 1.35 - 0.07 * Math.sqrt(away.m_82556_())) * (1.0 - resistance);
                Vec3 push = horizontal.m_82541_().m_82490_(strength);
                // The push is added to the victim's current motion, along with an upward 0.25
                // scaled by the same resistance factor.
                victim.m_20256_(victim.m_20184_().m_82520_(push.f_82479_, 0.25 * (1.0 - resistance), push.f_82481_));
                // Marks the entity so the new motion reaches clients.
                victim.f_19864_ = true;
            }
        }

        // 28 evenly spaced angles, about 12.9° apart: dust goes on the full radius and the second
        // particle on an inner ring at 0.6 × radius, which is 3.9 blocks.
        for (int i = 0; i < 28; i++) {
            double angle = i * Math.PI * 2.0 / 28.0;
            double x = Math.cos(angle);
            double z = Math.sin(angle);
            level.m_8767_(
                    WATER_DUST,
                    caster.m_20185_() + x * RADIUS, caster.m_20186_() + 0.45, caster.m_20189_() + z * RADIUS,
                    2,
                    0.10, 0.35, 0.10,
                    0.0
            );
            level.m_8767_(
                    ParticleTypes.f_123772_,
                    caster.m_20185_() + x * (RADIUS * 0.6), caster.m_20186_() + 0.80, caster.m_20189_() + z * (RADIUS * 0.6),
                    2,
                    0.12, 0.30, 0.12,
                    0.01
            );
        }
        // A burst of 100 particles spread over roughly half the radius around the middle of the
        // caster's body.
        level.m_8767_(
                ParticleTypes.f_123769_,
                center.f_82479_, center.f_82480_, center.f_82481_,
                100,
                RADIUS * 0.55, 0.70, RADIUS * 0.55,
                0.12
        );
        level.m_5594_(
                null,
                caster.m_20183_(),
                SoundEvents.f_11917_,
                SoundSource.PLAYERS,
                1.2F, 0.65F
        );
        level.m_5594_(
                null,
                caster.m_20183_(),
                SoundEvents.f_11767_,
                SoundSource.PLAYERS,
                0.45F, 1.4F
        );
        return true;
    }
}
