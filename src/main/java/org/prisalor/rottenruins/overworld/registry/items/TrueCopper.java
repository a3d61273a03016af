/*
 * Defines an iron-tier sword item with attack bonus 3 and speed -2.4 that gives its slash
 * parameters from CopperSlash.SPEC and sets up a custom outline. The outline is warm orange, uses
 * the "default" shader key, is 5 pixels wide, uses translucent blending and is drawn in every
 * display context except HEAD.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

import org.prisalor.rottenruins.api.ICustomOutline;
import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.content.combat.slash.copper.CopperSlash;

/**
 * 精青（True Copper）—— 带刀气的剑形物品，刀气参数由 {@link CopperSlash#SPEC} 提供，
 * 并带自定义描边。
 */
public final class TrueCopper extends SwordItem implements ICustomOutline, ISlashWeapon {

    @Override
    public SlashSpec slashSpec(Player player, ItemStack stack) {
        // The same shared spec object is returned whatever the player or stack, so the slash does
        // not vary per holder.
        return CopperSlash.SPEC;
    }

    public TrueCopper() {
        super(Tiers.IRON, 3, -2.4f, new Item.Properties());
    }

    @Override
    public int outlineColor() {
        // The value is ARGB, with FF as fully opaque alpha.
        return 0xFFE89A5C; // 暖橙
    }

    @Override
    public String outlineShaderKey() {
        return "default";
    }

    @Override
    public float outlinePixelWidth() {
        return 5f;
    }

    @Override
    public ICustomOutline.BlendMode outlineBlend() {
        return ICustomOutline.BlendMode.TRANSLUCENT;
    }

    @Override
    public boolean outlineEnabled(ItemDisplayContext context) {
        // Only HEAD is excluded, so the outline shows in hand, in the GUI and in every other
        // context.
        return context != ItemDisplayContext.HEAD;
    }
}
