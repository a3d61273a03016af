/*
 * Staff item that drives the casting lifecycle through MagicHandle. A right-click calls beginUse,
 * each held tick calls tickUse with the ticks elapsed, and releasing calls releaseUse. On the
 * client, the staff only decides from the selected spell's using type whether to start the use
 * animation. The server decides success and reports failures with notifyResult. The staff's own
 * state is a magic type and a grade, whose spellBonus is exposed to the casting code and shown in
 * the tooltip.
 */
package org.prisalor.rottenruins.content.magic.base;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.magic.CastResult;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.spell.CastingStaff;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 法杖基类：右键施放法术池中选中的法术。
 *
 *  IMMEDIATELY 按下即施放；CHARGE 按住蓄力、松开施放；KEEP 按住持续施法、松开结束。
 *  施法规则全部在服务端的 MagicHandle 里。*/
public class StaffBase extends Item implements CastingStaff {
    /** 按住的上限 (与弓相同)。*/
    public static final int USE_DURATION = 72000;

    private final MagicType magicType;
    private final StaffGrade grade;

    public StaffBase(@NotNull Item.Properties properties, @NotNull MagicType magicType) {
        // The two-argument form always uses the COMMON grade.
        this(properties, magicType, StaffGrade.COMMON);
    }

    public StaffBase(@NotNull Item.Properties properties, @NotNull MagicType magicType, @NotNull StaffGrade grade) {
        super(properties);
        this.magicType = magicType;
        this.grade = grade;
    }

    @Override
    public MagicType getMagicType() {
        return magicType;
    }

    @NotNull
    public StaffGrade getGrade() {
        return grade;
    }

    @Override
    public float gradeSpellBonus() {
        return grade.spellBonus();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack staff = player.m_21120_(hand);
        // Any Player that is not a ServerPlayer takes the client branch.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            // 客户端：蓄力 / 持续法术先开始使用，结果以服务端为准
            IMagicBaseItem spell = MagicStats.spellOf(MagicHandle.selectedSpell(player));
            // With no selected spell, or with a passive one, the click fails without starting a
            // use.
            if (spell == null || spell.isPassive()) return InteractionResultHolder.m_19100_(staff);
            // Immediate spells skip starting a use because they resolve in this click. CHARGE and
            // KEEP start holding so that the tick and release callbacks fire later.
            if (spell.getUsingType() != UsingType.IMMEDIATELY) player.m_6672_(hand);
            return InteractionResultHolder.m_19090_(staff);
        }
        CastResult result = MagicHandle.beginUse(serverPlayer, hand);
        // A failure is reported to the player and also returned as a failed result, so no use is
        // started.
        if (!result.isSuccess()) {
            MagicHandle.notifyResult(serverPlayer, result);
            return InteractionResultHolder.m_19100_(staff);
        }
        // 蓄力或持续中：保持使用，直到松开
        if (MagicHandle.isCasting(serverPlayer)) {
            player.m_6672_(hand);
        }
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        if (entity instanceof ServerPlayer player) {
            // Elapsed ticks are the use duration minus the remaining ticks. With 72000 total and
            // 71980 remaining, tickUse receives 20.
            MagicHandle.tickUse(player, m_8105_(stack) - remainingTicks);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof ServerPlayer player) {
            // The same subtraction gives the total held time at release. Only failures are
            // reported, and a success is silent here.
            CastResult result = MagicHandle.releaseUse(player, m_8105_(stack) - timeLeft);
            if (!result.isSuccess()) MagicHandle.notifyResult(player, result);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // At 20 ticks per second this is one hour, so in practice the use ends when the player
        // releases, not on its own.
        return USE_DURATION;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /** 流派、等级与同流派加成。*/
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        lines.add(MagicTooltips.typeLine(magicType));
        lines.add(Component.m_237115_(grade.getTranslationKey()).m_130940_(ChatFormatting.GRAY));
        // A grade whose spellBonus is zero or negative adds no bonus line.
        if (grade.spellBonus() > 0.0F) {
            lines.add(Component.m_237110_("tooltip.rotten_ruins.staff_grade_bonus", grade.spellBonus())
                    .m_130940_(ChatFormatting.GOLD));
        }
    }
}
