/*
 * The verdict longsword. As a slash weapon it returns the shared VerdictSlash spec and computes
 * each target's damage from a fixed base plus Strength and enchantment bonuses, scaled by the
 * spec's multiplier. That damage lands as a player attack followed by a small extra hit. A
 * main-hand right click on the server starts VerdictDash and puts the item on a 40-tick cooldown.
 */
package org.prisalor.rottenruins.overworld.registry.items.verdict;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashContext;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.content.combat.slash.verdict.VerdictSlash;

/**
 * 天穹裁决（多梅里特长剑）：左键挥出 {@link VerdictSlash} 范围斩。每个目标先受
 * 25 + 力量（每级 3）+ 附魔加成的伤害，再受 5 点无视护甲与无敌帧的贯穿伤害；
 * 暴击只放大 25 + 力量部分。右键冲刺连斩（{@link VerdictDash}），冲刺中减伤。
 */
public class DomeriteLongsword extends SwordItem implements ISlashWeapon {

    /** 裁决斩基础伤害。 */
    public static final float VERDICT_DAMAGE = 25.0F;
    /** 每级力量加成。 */
    public static final float STRENGTH_PER_LEVEL = 3.0F;
    /** 命中后追加的贯穿伤害，不吃暴击倍率。 */
    public static final float BYPASS_DAMAGE = 5.0F;
    /** 冲刺连斩的技能冷却（tick），与刀气冷却互相独立。 */
    public static final int DASH_COOLDOWN_TICKS = 40;

    public DomeriteLongsword(Tier tier, Item.Properties properties) {
        super(tier, 5, -3.0F, properties);
    }

    @Override
    public SlashSpec slashSpec(Player player, ItemStack stack) {
        return VerdictSlash.SPEC;
    }

    @Override
    public float slashDamage(SlashContext context, LivingEntity target) {
        // Example: Strength II adds 3 × 2 = 6, so with no enchantment bonus and a spec multiplier
        // of 1 the damage is 25 + 6 = 31.
        return (VERDICT_DAMAGE + strengthBonus(context.player())
                + EnchantmentHelper.m_44833_(context.stack(), target.m_6336_()))
                * context.spec().damageMultiplier();
    }

    /** 先结算主伤害；落地后清掉无敌帧，再补上贯穿伤害（间接魔法伤害，无视护甲）。 */
    @Override
    public boolean applySlashDamage(SlashContext context, LivingEntity target, float damage) {
        Player player = context.player();
        boolean dealt = target.m_6469_(player.m_269291_().m_269075_(player), damage);
        // The extra hit follows only a main hit that landed on a target still alive. Resetting the
        // timer left by the first hit keeps the follow-up from being ignored as landing during
        // immunity.
        if (dealt && target.m_6084_()) {
            target.f_19802_ = 0;
            target.m_6469_(player.m_269291_().m_269104_(player, player), BYPASS_DAMAGE);
        }
        // Only the main hit's result is returned; the outcome of the extra hit is not reported.
        return dealt;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Off-hand use passes, so the dash can only start from the main hand.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (!level.f_46443_) {
            VerdictDash.start(player);
            // The item cooldown is set on the server each time a dash starts.
            player.m_36335_().m_41524_(this, DASH_COOLDOWN_TICKS);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private static float strengthBonus(Player player) {
        MobEffectInstance strength = player.m_21124_(MobEffects.f_19600_);
        return strength == null ? 0.0F : STRENGTH_PER_LEVEL * (strength.m_19564_() + 1);
    }
}
