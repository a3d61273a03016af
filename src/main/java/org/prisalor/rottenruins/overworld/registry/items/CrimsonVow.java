/*
 * A blocking sword whose sneaking right click starts the oath skill. Right click always begins the
 * block. On the server, while sneaking, it checks a cooldown stored as an absolute game time in
 * the player's persistent data, and either reports the seconds left or spawns the charge entity.
 * beginSkillCooldown writes that time, remainingSkillCooldown reads it, and clearSkillCooldown
 * removes it so the skill is ready again.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.client.rend.text.TooltipLines;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowChargeEntity;
import org.jetbrains.annotations.Nullable;

/**
 * 绯红誓约：可格挡的剑。按住右键举剑格挡；潜行 + 右键举剑时生成蓄势实体
 * {@link CrimsonVowChargeEntity}，蓄满后在视线落点展开绯红法阵，随后进入起誓冷却。
 */
public class CrimsonVow extends BlockingSwordItem {

    /** 起誓冷却（tick）：法阵持续 20s，冷却 30s。 */
    public static final int SKILL_COOLDOWN_TICKS = 600;
    /** 格挡时实际吃到的伤害倍率。 */
    public static final float BLOCK_DAMAGE_MULTIPLIER = 0.4F;
    /** 冷却就绪时刻（游戏刻）存放在玩家的持久数据里，和物品冷却互不干扰，冷却中仍能格挡。 */
    private static final String READY_AT = "rotten_ruins.crimson_vow_ready";

    public CrimsonVow() {
        super(-2.6F, BLOCK_DAMAGE_MULTIPLIER);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Use starts before the cooldown check, so raising the sword to block works whether or not
        // the skill is ready.
        player.m_6672_(hand);
        // The skill path runs only on the server and only while the player sneaks; a plain right
        // click just blocks.
        if (!level.f_46443_ && player.m_6047_()) {
            long remaining = remainingSkillCooldown(player);
            if (remaining > 0) {
                // Shown in seconds with one decimal, e.g. 130 ticks shows 6.5.
                player.m_5661_(Component.m_237110_("item.rotten_ruins.crimson_vow.cooldown",
                        String.format("%.1f", remaining / 20.0D)).m_130940_(ChatFormatting.RED), true);
            } else {
                CrimsonVowChargeEntity.spawn(level, player);
            }
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.rotten_ruins.crimson_vow.tooltip.lore").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(TooltipLines.feature("item.rotten_ruins.crimson_vow.tooltip.label.trait",
                Component.m_237115_("rotten_ruins.tooltip.trait"), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        tooltip.add(TooltipLines.feature("rotten_ruins.tooltip.label.block",
                Component.m_237115_("rotten_ruins.tooltip.block"), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        tooltip.add(TooltipLines.feature("item.rotten_ruins.crimson_vow.tooltip.label.sigil",
                Component.m_237115_("item.rotten_ruins.crimson_vow.tooltip.sigil"), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
        // The bar shows how much damage blocking removes: (1 - 0.4) × 100 rounds to 60.
        tooltip.add(TooltipLines.feature("rotten_ruins.tooltip.bar.label", Component.m_237110_("rotten_ruins.tooltip.bar.value",
                Math.round((1.0F - BLOCK_DAMAGE_MULTIPLIER) * 100.0F)), level,
                LABEL_START, LABEL_END, BODY_START, BODY_END));
    }

    /** 剩余起誓冷却（tick），就绪时为 0。 */
    public static long remainingSkillCooldown(Player player) {
        // A player who never used the skill has no stored key, which reads as 0. The difference is
        // then negative and clamps to 0, so the skill counts as ready.
        long readyAt = player.getPersistentData().m_128454_(READY_AT);
        // Example: a cooldown started at game time 1000 is ready at 1600. At 1300 this returns
        // 300, shown to the player as 15.0.
        return Math.max(0L, readyAt - player.m_9236_().m_46467_());
    }

    /** 法阵展开时开始起誓冷却。 */
    public static void beginSkillCooldown(Player player) {
        // This stores the absolute ready time rather than a countdown, so nothing has to tick it
        // down, and the item's own cooldown tracker is left untouched.
        player.getPersistentData().m_128356_(READY_AT, player.m_9236_().m_46467_() + SKILL_COOLDOWN_TICKS);
    }

    /** 清除起誓冷却（调试指令 /crimsonvow ready）。 */
    public static void clearSkillCooldown(ServerPlayer player) {
        // Removing the key makes the next read return 0, which counts as ready.
        player.getPersistentData().m_128473_(READY_AT);
    }
}
