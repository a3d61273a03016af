// Stand-in for Minecraft's Enchantment: rarity, category, slots, level range and costs, and the hooks (with Forge's canApplyAtEnchantingTable).
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Enchantment.Rarity rarity;
    /** category */
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
    }

    /** getSlotItems: the entity's non-empty stacks in this enchantment's slots */
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> map = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : slots) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) map.put(slot, stack);
        }
        return map;
    }

    /** getMaxLevel */
    public int m_6586_() { return 1; }
    /** getMinCost */
    public int m_6183_(int level) { return 1 + level * 10; }
    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }
    /** getDamageBonus */
    public float m_7335_(int level, MobType type) { return 0.0F; }
    public float getDamageBonus(int level, MobType type, ItemStack stack) { return m_7335_(level, type); }
    /** canEnchant */
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    /** doPostAttack */
    public void m_7677_(LivingEntity attacker, Entity target, int level) {}
    /** doPostHurt */
    public void m_7675_(LivingEntity target, Entity attacker, int level) {}

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }
    }
}
