/*
 * Casts an instant area spell centred on the caster's bounding-box centre. It computes one clamped
 * healing value, restores the caster, then walks every entity `sphereAt` returns within `RADIUS`.
 * Targets that `isAlly` accepts are restored. Other targets are damaged if they are a `Monster` or
 * have the `MobType` the code calls undead, with extra damage for the undead case. It then draws a
 * particle ring at the radius and a central cloud, plays a sound and returns true; `cast` has no
 * other exit.
 */
package org.prisalor.rottenruins.content.magic.spell;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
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

public class PurifyingLight extends CMagicBaseItem {
    /**
     * Used both for target selection and for the radius of the particle ring, so changing it moves
     * both together.
     */
    private static final double RADIUS = 7.0D;

    public PurifyingLight() {
        // The 8.0 damage stored in the definition is what the damage branch scales by 1.75 for
        // undead targets.
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.LIGHT)
                .manaCost(60)
                .cooldownTicks(200)
                .damage(8.0F)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        ServerLevel level = player.m_284548_();
        Vec3 center = player.m_20191_().m_82399_();
        // Healing is 8 times `powerScale`, clamped to [2, 24]. A scale of 1.5 gives 12, a scale of
        // 4 gives 32 capped at 24, and a scale of 0.1 gives 0.8 raised to 2.
        float healing = (float) Mth.m_14008_(8.0D * MagicStats.powerScale(player, stack), 2.0D, 24.0D);

        // The caster is restored before the loop, so this happens even when the sphere holds no
        // other entity.
        restore(player, healing);
        for (LivingEntity target : EntityChooseUtil.sphereAt(level, player, center, RADIUS)) {
            // Entities failing this check are skipped before either branch, so they are neither
            // restored nor damaged.
            if (!target.m_6084_()) continue;
            // The ally test runs first, so a `Monster` that `isAlly` accepts, such as a
            // `TamableAnimal` passing the owner check, is restored instead of damaged.
            if (isAlly(player, target)) {
                restore(target, healing);
                level.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D,
                        target.m_20189_(), 16, 0.4D, 0.7D, 0.4D, 0.02D);
            } else if (target instanceof Monster || target.m_6336_() == MobType.f_21641_) {
                boolean undead = target.m_6336_() == MobType.f_21641_;
                // With the base of 8, an undead target starts at 14 before
                // `MagicStats.spellDamage` applies its caster, stack and target adjustments.
                float baseDamage = undead ? baseDamage() * 1.75F : baseDamage();
                float finalDamage = MagicStats.spellDamage(player, stack, target, null, baseDamage);
                SpellDamageUtil.hurt(target, stack, player, finalDamage);
                // Undead hits emit a single particle of a different type, while other monsters get
                // 10 of the same type used for allies.
                level.m_8767_(undead ? ParticleTypes.f_123747_ : ParticleTypes.f_123810_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D,
                        target.m_20189_(), undead ? 1 : 10, 0.3D, 0.5D, 0.3D, 0.0D);
            }
        }
        // The loop places 32 points 2π/32 radians (11.25 degrees) apart on a circle of `RADIUS` at
        // the caster's feet height plus 0.3. Only even indices add an upper particle, giving 16
        // upper points.
        for (int i = 0; i < 32; i++) {
            double angle = i * Math.PI * 2.0D / 32.0D;
            double x = center.f_82479_ + Math.cos(angle) * RADIUS;
            double z = center.f_82481_ + Math.sin(angle) * RADIUS;
            level.m_8767_(ParticleTypes.f_123810_, x, player.m_20186_() + 0.3D, z, 1, 0, 0, 0, 0);
            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123815_, x, player.m_20186_() + 1.6D, z, 1, 0, 0, 0, 0);
            }
        }
        // A 100-particle cloud spread 3.15 horizontally and 1.2 vertically around the centre fills
        // the ring.
        level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_, center.f_82481_, 100,
                3.15D, 1.2D, 3.15D, 0.035D);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.25F);
        return true;
    }

    /**
     * For another `Player`, any one of three terms makes them an ally: both `m_5647_` values null,
     * `m_7307_` true, or `m_7099_` false. `&&` binds tighter than `||`, so the null pair forms a
     * single term. Non-players are allies when `m_7307_` holds or when they are a `TamableAnimal`
     * whose `m_21830_` accepts the caster.
     */
    private static boolean isAlly(ServerPlayer player, LivingEntity target) {
        if (target instanceof Player otherPlayer) {
            return player.m_5647_() == null && otherPlayer.m_5647_() == null
                    || player.m_7307_(otherPlayer)
                    || !player.m_7099_(otherPlayer);
        }
        return player.m_7307_(target)
                || target instanceof TamableAnimal pet && pet.m_21830_(player);
    }

    /**
     * Applies the healing value, removes every active effect whose category is `HARMFUL`, then
     * adds a 200-tick, amplifier-0 `f_19617_` effect. Adding last means the loop can never strip
     * the newly added effect.
     */
    private static void restore(LivingEntity target, float healing) {
        target.m_5634_(healing);
        // Copy first: removing effects while iterating the live collection would fail
        for (MobEffectInstance effect : List.copyOf(target.m_21220_())) {
            if (effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                target.m_21195_(effect.m_19544_());
            }
        }
        target.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 0));
    }
}
