/*
 * A plain sword that joins the slash system by returning the shared DomeriteSlash spec; its damage
 * uses the inherited defaults.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.content.combat.slash.domerite.DomeriteSlash;

/**
 * 多梅里特剑：左键挥出 {@link DomeriteSlash#SPEC} 的刀气，伤害走默认的攻击力 + 附魔。
 */
public class DomeriteSword extends SwordItem implements ISlashWeapon {

    public DomeriteSword(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public SlashSpec slashSpec(Player player, ItemStack stack) {
        return DomeriteSlash.SPEC;
    }
}
