// Stand-in for Minecraft's Enchantment: rarity, category, slots, level range and costs, and the hooks (with Forge's canApplyAtEnchantingTable).
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Enchantment.Rarity rarity;
    /** category */
    public final EnchantmentCategory f_44672_;
    @Nullable private String descriptionId;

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

    /** getRarity */
    public Enchantment.Rarity m_44699_() { return rarity; }
    /** getMinLevel */
    public int m_44702_() { return 1; }
    /** getMaxLevel */
    public int m_6586_() { return 1; }
    /** getMinCost */
    public int m_6183_(int level) { return 1 + level * 10; }
    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }
    /** getDamageBonus */
    public float m_7335_(int level, MobType type) { return 0.0F; }
    public float getDamageBonus(int level, MobType type, ItemStack stack) { return m_7335_(level, type); }
    /** isCompatibleWith */
    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }
    /** checkCompatibility */
    protected boolean m_5975_(Enchantment other) { return this != other; }
    /** getOrCreateDescriptionId */
    protected String m_44704_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.registry(ForgeRegistries.Keys.ENCHANTMENTS).m_7981_(this);
            descriptionId = id == null ? "enchantment.unregistered_sadface" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }
    /** getFullname: the translated name plus the level as enchantment.level.N */
    public Component m_44700_(int level) {
        var name = Component.m_237115_(m_44704_());
        if (level != 1 || m_6586_() != 1) name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        return name;
    }
    /** canEnchant */
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    /** doPostAttack */
    public void m_7677_(LivingEntity attacker, Entity target, int level) {}
    /** doPostHurt */
    public void m_7675_(LivingEntity target, Entity attacker, int level) {}
    /** isTreasureOnly */
    public boolean m_6591_() { return false; }
    /** isCurse */
    public boolean m_6589_() { return false; }
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.m_41720_().canApplyAtEnchantingTable(stack, this); }
    public boolean isAllowedOnBooks() { return true; }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        /** getWeight */
        public int m_44716_() { return weight; }
    }
}
