/*
 * Immediate `LIGHT` dash. It turns a power-scaled lift into an initial speed by bisection over a
 * simulated vertical jump, multiplies that speed by `MOMENTUM_MULTIPLIER` and sets it as the
 * caster's motion along `m_20154_`. It then draws lightning particles over the same multiplied
 * lift distance and plays a sound. The two helpers are pure static functions. The protected
 * constructor lets subclasses reuse `cast` with their own properties and definition.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;

public class Sprint extends CMagicBaseItem {
    public static final double BASE_LIFT = 5.0D;
    public static final double MAX_LIFT = 30.0D;
    /**
     * `GRAVITY` and `VERTICAL_DRAG` drive only the simulation; `MAX_INITIAL_VELOCITY` is the
     * bisection's upper bound.
     */
    private static final double GRAVITY = 0.08D;
    private static final double VERTICAL_DRAG = 0.98D;
    private static final double MAX_INITIAL_VELOCITY = 8.0D;
    public static final double MOMENTUM_MULTIPLIER = 3.0D;

    public Sprint() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.LIGHT)
                .manaCost(30)
                .cooldownTicks(60)
                .build());
    }

    protected Sprint(@NotNull Item.Properties properties, @NotNull SpellDefinition definition) {
        super(properties, definition);
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // 5 × `powerScale` is capped at 30, so a scale of 2 gives 10 and a scale of 7 gives 35,
        // capped to 30. A zero or negative scale makes `cast` return false before any motion,
        // particles or sound.
        double intendedLift = Math.min(MAX_LIFT, BASE_LIFT * MagicStats.powerScale(player, stack));
        if (intendedLift <= 0.0D) {
            return false;
        }

        // The search targets the unmultiplied lift, and the speed is tripled afterwards. A lift of
        // 10 therefore yields three times the speed whose simulated peak is about 10.
        double initialVelocity = magnitudeForLift(intendedLift) * MOMENTUM_MULTIPLIER;
        Vec3 dir = player.m_20154_();
        player.m_20256_(dir.m_82490_(initialVelocity));
        player.f_19864_ = true;
        player.m_183634_();

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnLightningEffects(serverLevel, player, dir, intendedLift * MOMENTUM_MULTIPLIER);
        }
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12517_, SoundSource.PLAYERS, 0.8F, 1.5F);
        return true;
    }

    @Override
    public float cooldownMultiplier(@NotNull MagicCastContext context) {
        // Returns 0.5 when the context marks special use and 1.0 otherwise.
        return context.specialUse() ? 0.5F : 1.0F;
    }

    // Binary search for the initial velocity whose simulated jump peak reaches the requested lift
    private static double magnitudeForLift(double requestedLift) {
        // Searches [0, 8]. Because the simulated peak grows with speed, keeping `high` returns a
        // speed whose peak is at least the request. Any lift unreachable at 8 just returns 8.
        // Forty halvings narrow the interval to 8 / 2^40.
        double low = 0.0D;
        double high = MAX_INITIAL_VELOCITY;
        for (int i = 0; i < 40; i++) {
            double mid = (low + high) * 0.5D;
            if (simulatePeak(mid) < requestedLift) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return high;
    }

    private static double simulatePeak(double initialVelocity) {
        double velocity = initialVelocity;
        double y = 0.0D;
        // Caps the simulation at 400 steps in case velocity never drops to zero.
        for (int i = 0; i < 400; i++) {
            // Gravity is subtracted before drag, and height only grows while velocity stays
            // positive. From 1.0, the first step gives (1 − 0.08) × 0.98 = 0.9016.
            velocity = (velocity - GRAVITY) * VERTICAL_DRAG;
            if (velocity <= 0.0D) break;
            y += velocity;
        }
        return y;
    }

    private void spawnLightningEffects(@NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull Vec3 direction, double visualLift) {
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();

        // Lightning spark burst at player
        level.m_8767_(ParticleTypes.f_175830_, x, y + 0.8D, z,
                28, 0.6D, 0.4D, 0.6D, 0.35D);

        // Lightning trail along flight path
        double spacing = Math.max(0.6D, visualLift / 24.0D);
        // The trail runs from 0.4 up to `visualLift` along the dash direction, 0.8 above the
        // caster's position, with roughly 24 or fewer steps.
        for (double d = 0.4D; d <= visualLift; d += spacing) {
            double px = x + direction.f_82479_ * d;
            double py = y + 0.8D + direction.f_82480_ * d;
            double pz = z + direction.f_82481_ * d;
            level.m_8767_(ParticleTypes.f_175830_, px, py, pz,
                    2, 0.18D, 0.18D, 0.18D, 0.05D);
        }

        // Lightning burst at destination
        level.m_8767_(ParticleTypes.f_175830_, x + direction.f_82479_ * visualLift, y + 0.8D + direction.f_82480_ * visualLift, z + direction.f_82481_ * visualLift,
                10, 0.3D, 0.3D, 0.3D, 0.15D);

        // Small light burst to complement lightning effect
        level.m_8767_(ParticleTypes.f_123810_, x, y + 1.0D, z,
                8, 0.35D, 0.5D, 0.35D, 0.02D);
    }
}
