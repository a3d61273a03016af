/*
 * Instant nature spell that hits every living entity within a 3-block sphere around the aim point.
 * Each victim takes stat-scaled spell damage and then gets slowness, weakness and poison for 100
 * ticks. Damage is computed per victim, so target-dependent adjustments can differ within one
 * cast. The cast always reports success, even when the sphere holds no one.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;

/**
 * 荆棘缚：在准星处伤害并强力减速生物，附加虚弱与中毒。
 */
public class BriarSnare extends CMagicBaseItem {
    public static final double BASE_RANGE = 24.0D;
    public static final double RADIUS = 3.0D;
    /** 缓慢 V、虚弱 I、中毒 I 的持续时间 (tick)。*/
    public static final int SNARE_TICKS = 100;

    public BriarSnare() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.NATURE)
                .manaCost(45)
                .cooldownTicks(160)
                .damage(6.0F)
                .build());
    }

    @Override
    public double baseTargetRange() {
        return BASE_RANGE;
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        ServerLevel level = player.m_284548_();
        // The aim point uses the stat-adjusted range, starting from the base of 24 blocks.
        Vec3 center = MagicHandle.resolveAimPoint(player, MagicStats.targetRange(player, stack));
        for (LivingEntity victim : EntityChooseUtil.sphereAt(level, player, center, RADIUS)) {
            if (!victim.m_6084_()) continue;
            // Damage is worked out separately for each victim rather than once per cast.
            float damage = MagicStats.spellDamage(player, stack, victim, null, baseDamage());
            SpellDamageUtil.hurt(victim, stack, player, damage);
            // The effects are applied after the damage call, whatever its outcome. Amplifier 4 is
            // level V, and the two effects that follow use 0, which is level I.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SNARE_TICKS, 4));
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, SNARE_TICKS, 0));
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19614_, SNARE_TICKS, 0));
        }
        // The particle spread is half the radius horizontally (1.5 blocks) and 0.6 vertically,
        // centred half a block above the aim point.
        level.m_8767_(ParticleTypes.f_123748_, center.f_82479_, center.f_82480_ + 0.5D, center.f_82481_,
                40, RADIUS * 0.5D, 0.6D, RADIUS * 0.5D, 0.0D);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12400_, SoundSource.PLAYERS, 1.0F, 0.7F);
        // True is returned even when no entity was caught, so mana and cooldown follow the
        // caller's rules for a successful cast.
        return true;
    }
}
