// Stand-in for Minecraft's Fireball: a powered projectile that carries an item for its look.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Fireball extends AbstractHurtingProjectile implements ItemSupplier {
    /**
     * The item is kept in a plain field, unlike Minecraft's synced entity data, so clients are not
     * told of it.
     */
    private ItemStack item = ItemStack.f_41583_;

    public Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }

    /** setItem */
    public void m_37010_(ItemStack stack) {
        this.item = stack.m_41777_();
        if (!item.m_41619_()) item.m_41764_(1);
    }

    @Override
    public ItemStack m_7846_() { return item.m_41619_() ? new ItemStack(Items.f_42613_) : item; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_37010_(ItemStack.m_41712_(tag.m_128469_("Item")));
    }
}
