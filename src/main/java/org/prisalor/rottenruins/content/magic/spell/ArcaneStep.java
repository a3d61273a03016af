/*
 * Instant teleport spell. cast resolves an aim point within the stat-adjusted range and asks
 * standableNear for a landing block. Only when one is found does it move the player, clear the
 * fall distance and grant a short speed effect. Particles mark both the start and the end point,
 * and a sound plays at the destination. When no spot exists it returns false, and nothing else
 * happens.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 奥术步：闪现至准星附近可站立的位置，短暂获得速度提升。
 */
public class ArcaneStep extends CMagicBaseItem {
    /**
     * This is the base value returned by baseTargetRange; MagicStats.targetRange turns it into the
     * range actually used.
     */
    public static final double BASE_RANGE = 16.0D;
    /** 从准星点沿视线往回找落脚点的步长。*/
    private static final double STEP_BACK = 0.5D;
    /**
     * 60 ticks is three seconds at 20 ticks per second.
     */
    public static final int SPEED_TICKS = 60;

    public ArcaneStep() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.IMMEDIATELY, MagicType.MYSTERIOUS)
                .manaCost(35)
                .cooldownTicks(100)
                .build());
    }

    @Override
    public double baseTargetRange() {
        return BASE_RANGE;
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        ServerLevel level = player.m_284548_();
        double range = MagicStats.targetRange(player, stack);
        Vec3 aim = MagicHandle.resolveAimPoint(player, range);
        Vec3 spot = standableNear(level, player, aim);
        // 找不到落脚点就不施放
        if (spot == null) return false;

        Vec3 from = player.m_20182_();
        level.m_8767_(ParticleTypes.f_123760_, from.f_82479_, from.f_82480_ + 1.0D, from.f_82481_, 30, 0.3D, 0.6D, 0.3D, 0.1D);
        // The player moves to the bottom centre of the landing block. The fall distance is cleared
        // next, so fall distance gathered before the cast does not carry past the teleport.
        player.m_6021_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
        player.m_183634_();
        // Amplifier 1 is level II, because amplifiers count from zero.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, SPEED_TICKS, 1));
        level.m_8767_(ParticleTypes.f_123789_, spot.f_82479_, spot.f_82480_ + 1.0D, spot.f_82481_, 30, 0.3D, 0.6D, 0.3D, 0.1D);
        level.m_6263_(null, spot.f_82479_, spot.f_82480_, spot.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.2F);
        return true;
    }

    /** 自准星点沿视线往回退，找到脚下与头部两格都为空气的位置；返回方块底部中心。*/
    @Nullable
    private static Vec3 standableNear(ServerLevel level, ServerPlayer player, Vec3 aim) {
        // The back step is the look vector scaled by -0.5, which moves half a block toward the
        // player on each iteration.
        Vec3 back = player.m_20154_().m_82490_(-STEP_BACK);
        Vec3 point = aim;
        // The distance is measured to the eye position, which bounds the walk back. For an aim
        // point 16 blocks away the loop tests 33 points, at 0, 0.5 and so on up to 16.
        double distance = aim.m_82554_(player.m_20299_(1.0F));
        for (double walked = 0.0D; walked <= distance; walked += STEP_BACK) {
            BlockPos feet = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            // Only air counts. Water, tall grass or any other non-air state in either the feet
            // block or the block above rejects the point.
            if (level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_()) {
                // The feet position is floored to a block. A point at (3.7, 64.2, -1.1) gives
                // block (3, 64, -2) and the spot (3.5, 64, -1.5).
                return new Vec3(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D);
            }
            point = point.m_82549_(back);
        }
        // Every tested point was blocked, and the caller then cancels the cast.
        return null;
    }
}
