/*
 * Item that throws a BoomerangEntity, using the throwDamage, cooldownTicks, consumptionCost and
 * consumptionMode values from IBoomerangItem. The tooltip shows damage and cooldown. On use, the
 * item first checks its cooldown and whether the stack can pay the cost. When level.f_46443_ is
 * false, it then spawns the entity, starts the cooldown, takes the cost, records a stat, plays a
 * sound and calls onThrown.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.boomerang.BoomerangConsumption;
import org.prisalor.rottenruins.api.boomerang.IBoomerangItem;
import org.prisalor.rottenruins.overworld.registry.entities.projectile.BoomerangEntity;
import org.jetbrains.annotations.Nullable;

public class BoomerangItem extends Item implements IBoomerangItem {
    public BoomerangItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(tooltipLine("damage", number(ItemStack.f_41584_.format(throwDamage(stack)))));
        // Ticks are clamped to at least 1 and divided by 20, so 30 ticks shows 1.5 and 0 or
        // negative shows 0.05, matching the cooldown applied on use.
        double cooldownSeconds = Math.max(1, cooldownTicks(stack)) / 20.0D;
        tooltip.add(tooltipLine("cooldown", number(ItemStack.f_41584_.format(cooldownSeconds))));
    }

    /**
     * Builds a gray component from the key "tooltip.rotten_ruins.boomerang." plus the suffix,
     * filling it with the given arguments.
     */
    private static Component tooltipLine(String suffix, Object... args) {
        return Component.m_237110_("tooltip.rotten_ruins.boomerang." + suffix, args)
                .m_130940_(ChatFormatting.GRAY);
    }

    private static Component number(String value) {
        return Component.m_237113_(value).m_130940_(ChatFormatting.AQUA);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A negative cost is treated as 0, which skips every cost check and consumption.
        int cost = Math.max(0, consumptionCost(stack));
        BoomerangConsumption mode = consumptionMode(stack);
        // The use is refused while on cooldown. Unless the ability flag is set, it is also refused
        // in ITEM_COUNT mode when the stack is short (cost 2 with 1 item) or in DURABILITY mode
        // when m_41763_ is false.
        if (player.m_36335_().m_41519_(this) || (!player.m_150110_().f_35937_ && cost > 0 && (
                mode == BoomerangConsumption.ITEM_COUNT && stack.m_41613_() < cost
                        || mode == BoomerangConsumption.DURABILITY && !stack.m_41763_()))) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_) {
            BoomerangEntity boomerang = BoomerangEntity.create(level, player, stack);
            // If spawning fails, the method returns before the cooldown and cost are applied, so
            // the player loses nothing.
            if (!level.m_7967_(boomerang)) {
                return InteractionResultHolder.m_19100_(stack);
            }

            player.m_36335_().m_41524_(this, Math.max(1, cooldownTicks(stack)));
            if (!player.m_150110_().f_35937_) {
                // Only these two modes consume anything; any other mode takes no cost.
                switch (mode) {
                    case DURABILITY -> stack.m_41622_(cost, player, p -> p.m_21190_(hand));
                    case ITEM_COUNT -> stack.m_41774_(cost);
                }
            }
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12520_, SoundSource.PLAYERS, 0.7F, 1.2F);
            // Called last, after the entity is in the level and the cost is paid.
            onThrown(boomerang, player, boomerang.m_7846_());
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
