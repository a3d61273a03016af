// Stand-in for Minecraft's TieredItem: an item made of a tool material (durability and enchantability from the tier).
package net.minecraft.world.item;

/**
 * Minecraft's TieredItem also accepts the tier's repair ingredient for anvil repair, which this
 * stub does not override.
 */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.tier = tier;
    }

    @Override public int m_6473_() { return tier.m_6601_(); }
}
