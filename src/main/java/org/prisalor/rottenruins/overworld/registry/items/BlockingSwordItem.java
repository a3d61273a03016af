/*
 * Shared base for the two blocking swords: a diamond-tier sword with attack bonus 4. Right click
 * starts a block-style use lasting BLOCK_USE_DURATION, the sword never takes durability damage,
 * and it reports the fixed damage multiplier its subclass passes in. It also holds the tooltip
 * gradient colors that subclasses pass to TooltipLines.feature.
 */
package org.prisalor.rottenruins.overworld.registry.items;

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
        // Use starts unconditionally and the held stack is returned unchanged. CrimsonVow's
        // override also starts use, so blocking keeps working there.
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
        // This returns the constructor's value for every stack; the subclasses pass 0.4 and 0.5.
        return this.blockDamageMultiplier;
    }

    /** 提示行（TooltipLines.feature）的配色：标签深红→红，正文灰→白。 */
    static final int LABEL_START = 0xAA0000;
    static final int LABEL_END = 0xFF5555;
    static final int BODY_START = 0xAAAAAA;
    static final int BODY_END = 0xFFFFFF;
}
