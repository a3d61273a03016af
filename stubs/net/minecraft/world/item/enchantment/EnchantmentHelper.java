// Stand-in for Minecraft's EnchantmentHelper: enchantment levels read from a stack's "Enchantments" NBT list ({id, lvl}), as vanilla stores them.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    /** storeEnchantment */
    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }
    /** getEnchantmentLevel(CompoundTag) */
    public static int m_182438_(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }
    /** getEnchantmentId(CompoundTag) */
    @Nullable public static ResourceLocation m_182446_(CompoundTag tag) { return ResourceLocation.m_135820_(tag.m_128461_("id")); }
    /** getEnchantmentId(Enchantment) */
    @Nullable public static ResourceLocation m_182432_(Enchantment enchantment) { return BuiltInRegistries.registry(ForgeRegistries.Keys.ENCHANTMENTS).m_7981_(enchantment); }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            if (id != null && id.equals(m_182446_(tag))) return m_182438_(tag);
        }
        return 0;
    }

    /** deserializeEnchantments */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation id = m_182446_(tag);
            Enchantment e = id == null ? null : BuiltInRegistries.registry(ForgeRegistries.Keys.ENCHANTMENTS).m_7745_(id);
            if (e != null) map.put(e, m_182438_(tag));
        }
        return map;
    }

    private static void forEach(ItemStack stack, BiConsumer<Enchantment, Integer> visitor) {
        if (!stack.m_41619_()) m_44882_(stack.m_41785_()).forEach(visitor);
    }

    /** getDamageBonus: summed over the stack's enchantments */
    public static float m_44833_(ItemStack stack, MobType type) {
        float[] sum = {0.0F};
        forEach(stack, (e, level) -> sum[0] += e.getDamageBonus(level, type, stack));
        return sum[0];
    }

    /** doPostHurtEffects: the hurt entity's worn enchantments (and a player attacker's main hand) react */
    public static void m_44823_(@Nullable LivingEntity user, @Nullable Entity attacker) {
        if (user != null) for (EquipmentSlot slot : EquipmentSlot.values()) forEach(user.m_6844_(slot), (e, level) -> e.m_7675_(user, attacker, level));
        // Visits the attacking player's main-hand stack, unlike Minecraft, which visits the hurt
        // entity's own main-hand stack here.
        if (attacker instanceof Player player) forEach(player.m_21205_(), (e, level) -> e.m_7675_(user, attacker, level));
    }

    /** doPostDamageEffects: the attacker's enchantments react to the hit */
    public static void m_44896_(@Nullable LivingEntity user, @Nullable Entity target) {
        if (user == null) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) forEach(user.m_6844_(slot), (e, level) -> e.m_7677_(user, target, level));
        if (user instanceof Player) forEach(user.m_21205_(), (e, level) -> e.m_7677_(user, target, level));
    }

    /** getEnchantmentLevel(Enchantment, LivingEntity): the highest level in the enchantment's slots */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int max = 0;
        for (ItemStack stack : enchantment.m_44684_(entity).values()) max = Math.max(max, m_44843_(enchantment, stack));
        return max;
    }
    /** getKnockbackBonus */
    public static int m_44894_(LivingEntity entity) { return m_44836_(Enchantments.f_44980_, entity); }
    /** getFireAspect */
    public static int m_44914_(LivingEntity entity) { return m_44836_(Enchantments.f_44981_, entity); }
    /** getMobLooting */
    public static int m_44930_(LivingEntity entity) { return m_44836_(Enchantments.f_44982_, entity); }
}
