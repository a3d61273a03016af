package org.prisalor.rottenruins.overworld.registry.items;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.IBlockingWeapon;

/**
 * 可格挡的剑（绯红誓约、寂寒白日）的共同部分：钻石级、防火、不会损坏；举剑即格挡，
 * 格挡时实际吃到的伤害按各自的倍率结算。
 */
public abstract class BlockingSwordItem extends SwordItem implements IBlockingWeapon {

    private final float blockDamageMultiplier;

    protected BlockingSwordItem(float attackSpeed, float blockDamageMultiplier) {
        super(Tiers.DIAMOND, 4, attackSpeed, new Item.Properties().m_41486_());
        this.blockDamageMultiplier = blockDamageMultiplier;
    }

    /** 右键举剑格挡。 */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return BLOCK_USE_DURATION;
    }

    /** 这两把剑都不会损坏。 */
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public float blockDamageMultiplier(ItemStack stack) {
        return this.blockDamageMultiplier;
    }

    /** 「标签 · 正文」一行：标签深红，正文灰色。 */
    static Component labelled(String labelKey, MutableComponent text) {
        return Component.m_237115_(labelKey).m_130940_(ChatFormatting.DARK_RED)
                .m_7220_(Component.m_237113_(" · ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(text.m_130940_(ChatFormatting.GRAY));
    }
}
