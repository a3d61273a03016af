/*
 * A blocking sword with two effects. A hit landed by a server player hands the target to
 * SilentDaylightAttack, which schedules the frost slashes. Holding the block runs a ward every
 * WARD_INTERVAL ticks of use: it heals the holder, adds freeze ticks to living things within
 * WARD_RADIUS, and pushes other entities' projectiles outward. isHolding and isWarding are static
 * checks other code can use to tell whether a player carries the sword or is warding with it.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.prisalor.rottenruins.client.rend.text.TooltipLines;

/**
 * 寂寒白日：可格挡的剑。左键命中交给 {@link SilentDaylightAttack} 排期三道寒冰刀气；
 * 举剑（格挡）时张开寒霜领域：治疗持剑者、冻结范围内的生物、把飞来的投射物扫开。
 */
public class SilentDaylight extends BlockingSwordItem {

    /** 格挡时实际吃到的伤害倍率。 */
    public static final float BLOCK_DAMAGE_MULTIPLIER = 0.5F;
    /** 寒霜领域半径（格）。 */
    public static final double WARD_RADIUS = 5.0D;
    /** 寒霜领域每隔多少 tick 结算一次。 */
    public static final int WARD_INTERVAL = 10;
    /** 每次结算的治疗量。 */
    public static final float WARD_HEAL = 1.0F;
    /** 每次结算给范围内生物叠加的冰冻刻数。 */
    public static final int WARD_FREEZE_TICKS = 40;

    public SilentDaylight() {
        super(-2.4F, BLOCK_DAMAGE_MULTIPLIER);
    }

    /** 主手或副手拿着寂寒白日。 */
    public static boolean isHolding(Player player) {
        return player.m_21205_().m_41720_() instanceof SilentDaylight
                || player.m_21206_().m_41720_() instanceof SilentDaylight;
    }

    /** 正举着寂寒白日（寒霜领域张开中）。 */
    public static boolean isWarding(Player player) {
        // Warding needs this sword to be the item in use, not merely held; holding it while using
        // another item returns false.
        return player.m_6117_() && player.m_21211_().m_41720_() instanceof SilentDaylight;
    }

    /** 左键命中：只在服务端、由玩家造成时排期追击斩。 */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Only server players schedule slashes; the method returns true whether or not one was
        // scheduled.
        if (attacker instanceof ServerPlayer player) {
            SilentDaylightAttack.onAttackLanded(player, target);
        }
        return true;
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {
        // Elapsed use ticks are the use duration minus the remaining ticks. The ward fires only on
        // the server when that count is a multiple of 10, which is twice a second at 20 ticks per
        // second, healing 1 each time.
        if (level.f_46443_ || (m_8105_(stack) - remainingTicks) % WARD_INTERVAL != 0) return;
        user.m_5634_(WARD_HEAL);
        // The box grows the holder's bounds by 5 in every direction. The squared-distance filters
        // below trim it to a sphere of radius 5 around the holder's position.
        AABB box = user.m_20191_().m_82400_(WARD_RADIUS);
        double rangeSqr = WARD_RADIUS * WARD_RADIUS;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
                e -> e != user && e.m_6084_() && e.m_20280_(user) <= rangeSqr)) {
            // Each pulse adds 40 freeze ticks, but the min keeps the total at or below the
            // entity's own bound, so repeated pulses top out instead of growing.
            e.m_146917_(Math.min(e.m_146891_(), e.m_146888_() + WARD_FREEZE_TICKS));
        }
        // Projectiles that are not the user's own are pushed straight out of the field.
        for (Projectile p : level.m_6443_(Projectile.class, box,
                p -> p.m_19749_() != user && p.m_20280_(user) <= rangeSqr)) {
            // The direction runs from the holder to the projectile, so the push always points out
            // of the field.
            Vec3 away = p.m_20182_().m_82546_(user.m_20182_()).m_82541_();
            // A projectile keeps its speed if it is faster than 0.6 and is raised to 0.6
            // otherwise: speed 1.5 stays 1.5, and speed 0.2 becomes 0.6.
            p.m_20256_(away.m_82490_(Math.max(0.6D, p.m_20184_().m_82553_())));
            p.f_19864_ = true;
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.rotten_ruins.silent_daylight.tooltip.lore").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(TooltipLines.feature("item.rotten_ruins.silent_daylight.tooltip.label.tide",
                Component.m_237115_("item.rotten_ruins.silent_daylight.tooltip.tide"), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        tooltip.add(TooltipLines.feature("item.rotten_ruins.silent_daylight.tooltip.label.trait",
                Component.m_237115_("rotten_ruins.tooltip.trait"), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        // The slash line formats SilentDaylightAttack's count, damage, percent-health and range
        // values with the item-stack number format, so the tooltip follows those constants.
        tooltip.add(TooltipLines.feature("item.rotten_ruins.silent_daylight.tooltip.label.slash",
                Component.m_237110_("item.rotten_ruins.silent_daylight.tooltip.slash", SilentDaylightAttack.SLASH_COUNT,
                        ItemStack.f_41584_.format(SilentDaylightAttack.ICE_DAMAGE),
                        ItemStack.f_41584_.format(SilentDaylightAttack.PERCENT_HEALTH),
                        ItemStack.f_41584_.format(SilentDaylightAttack.SLASH_RANGE)), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        tooltip.add(TooltipLines.feature("item.rotten_ruins.silent_daylight.tooltip.label.ward",
                Component.m_237110_("item.rotten_ruins.silent_daylight.tooltip.ward", ItemStack.f_41584_.format(WARD_RADIUS)), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        tooltip.add(TooltipLines.feature("rotten_ruins.tooltip.label.block", Component.m_237115_("rotten_ruins.tooltip.block"), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
    }
}
