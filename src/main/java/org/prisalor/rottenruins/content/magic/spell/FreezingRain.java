/*
 * A held spell. cast only plays a sound, and all the effects happen in onKeepTick pulses, whose
 * definition sets keepTriggerInterval 10, an up-front cost of 50 and keepCostPerSecond 25. Each
 * pulse damages every living entity that sphereAt returns within RADIUS (6) of the caster's
 * position. It then applies MobEffects.f_19597_ at amplifier 2 and spawns a rain cloud of
 * particles. heldTicks, interval and target do not change what a pulse does.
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
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 冻雨：KEEP，按住期间在施法者周围降下冻雨，每个脉冲冻伤并减速范围内的目标。
 */
public class FreezingRain extends CMagicBaseItem {
    public static final double RADIUS = 6.0D;
    /** 每次脉冲施加的缓慢 (tick)，略长于脉冲间隔，持续施法期间不断档。*/
    public static final int SLOW_TICKS = 30;

    public FreezingRain() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.KEEP, MagicType.WATER)
                .manaCost(50)
                .cooldownTicks(200)
                .keepCostPerSecond(25)
                .damage(2.0F)
                .minChargeRatio(0.0F)
                .keepTriggerInterval(10)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS, 0.6F, 1.6F);
        return true;
    }

    /**
     * Both exits return true, so no path in this method returns false, not even a pulse with no
     * ServerLevel.
     */
    @Override
    public boolean onKeepTick(@NotNull ServerPlayer player, @NotNull ItemStack stack, int heldTicks,
                              int interval, @Nullable LivingEntity target) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return true;
        // The position is read once, so the victim sphere and the particle cloud share the same
        // centre for this pulse.
        Vec3 center = player.m_20182_();
        for (LivingEntity victim : EntityChooseUtil.sphereAt(level, player, center, RADIUS)) {
            if (!victim.m_6084_()) continue;
            SpellDamageUtil.prepareRepeatHit(victim);
            // Damage is recomputed for each victim and each pulse from baseDamage() (2.0). A
            // target that stays in range for 20 ticks is hit twice if pulses come every 10 ticks.
            float damage = MagicStats.spellDamage(player, stack, victim, null, baseDamage());
            SpellDamageUtil.hurt(victim, stack, player, damage);
            // A fresh effect instance is applied on every pulse rather than extended, so its
            // remaining time resets to SLOW_TICKS each time.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOW_TICKS, 2));
        }
        // The cloud is centred 4 blocks above the caster, with 60 particles per pulse. It spreads
        // RADIUS × 0.6 = 3.6 blocks horizontally and 1 block vertically, so it covers less than
        // the full damage radius.
        level.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_ + 4.0D, center.f_82481_,
                60, RADIUS * 0.6D, 1.0D, RADIUS * 0.6D, 0.02D);
        return true;
    }
}
