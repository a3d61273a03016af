/*
 * Turns a fire spell into a stored slashing attack. cast hands out CHARGES (3) uses of
 * FlameSlashEffect lasting DURATION_TICKS (400 ticks) and deals no damage itself. slash performs
 * one hit when called with the spell stack that sets the damage. slash neither checks nor consumes
 * a charge. Damage starts from baseDamage(), which is the 8.0 set in the definition, and
 * MagicStats scales it for each victim.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.content.magic.effect.FlameSlashEffect;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;

/**
 * 火焰斩：施放后获得数次火焰斩充能；持剑挥击时消耗一次，向前横扫出红色剑气。
 */
public class FlameSlash extends CMagicBaseItem {
    public static final int CHARGES = 3;
    public static final int DURATION_TICKS = 400;
    public static final double SLASH_RANGE = 6.0D;
    public static final double SLASH_ANGLE = 100.0D;
    public static final int FIRE_SECONDS = 4;

    public FlameSlash() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.FIRE)
                .manaCost(60)
                .cooldownTicks(300)
                .damage(8.0F)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // The charges are granted before the sound plays, and grant's result is never checked, so
        // cast never returns false.
        FlameSlashEffect.grant(player, CHARGES, DURATION_TICKS);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8F, 0.9F);
        return true;
    }

    /** 一道剑气：前方扇形内的生物受法术伤害并着火。spell 为计算伤害用的法术物品。*/
    public void slash(@NotNull ServerPlayer player, @NotNull ItemStack spell) {
        // Nothing runs unless m_9236_() yields a ServerLevel, not even the sound. The bound level
        // is needed for the particle trail below.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // The sector is SLASH_RANGE (6) blocks deep and SLASH_ANGLE (100) wide. Every living
        // entity it returns takes the full hit; no victim limit or falloff applies.
        for (LivingEntity victim : EntityChooseUtil.sectorInFront(player, SLASH_RANGE, SLASH_ANGLE, true)) {
            if (!victim.m_6084_()) continue;
            SpellDamageUtil.prepareRepeatHit(victim);
            // Damage is worked out per victim because spellDamage receives the victim, so two
            // targets in one slash can take different amounts.
            SpellDamageUtil.hurt(victim, spell, player, MagicStats.spellDamage(player, spell, victim, null, baseDamage()));
            victim.m_20254_(FIRE_SECONDS);
        }
        Vec3 look = player.m_20154_();
        // The trail steps one block at a time from 1 to SLASH_RANGE, so a range of 6.0 gives six
        // bursts of 6 particles each. They lie along the look vector from m_146892_(), lowered by
        // 0.3.
        for (double d = 1.0D; d <= SLASH_RANGE; d += 1.0D) {
            Vec3 at = player.m_146892_().m_82549_(look.m_82490_(d));
            level.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_ - 0.3D, at.f_82481_, 6, 0.6D, 0.1D, 0.6D, 0.01D);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.8F);
    }
}
