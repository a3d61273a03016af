/*
 * Turns a spell's base numbers and a player's attributes, enchantments and magic power into the
 * values the casting code uses. Every public method first resolves the stack to an IMagicBaseItem
 * through spellOf, and returns 0 or the base value when the stack is not a spell. Attributes go
 * through the private attribute helper, which falls back when the player or its attribute map is
 * missing. Power comes from MagicRuntime.services(), and heldStaff picks the staff used for
 * efficiency and grade bonuses. The methods are static and keep no state, so each result reflects
 * the player's current attributes and hands.
 */
package org.prisalor.rottenruins.gameplay.magic.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.core.magic.rules.MagicMath;
import org.prisalor.rottenruins.gameplay.magic.MagicRuntime;
import org.prisalor.rottenruins.gameplay.magic.spell.CastingStaff;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.overworld.registry.RegisterAttributes;
import net.minecraftforge.registries.RegistryObject;
import org.jetbrains.annotations.Nullable;

/**
 * 玩家与法术的数值：法力、栏位、消耗、冷却、威力与伤害。
 * <p>
 * 属性直接读 RegisterAttributes，威力与魔咒经 MagicRuntime.services()。玩家为 null（客户端提示等）时
 * 返回法术的基础值。
 */
public final class MagicStats {
    private MagicStats() {
    }

    // -- spells --

    @Nullable
    public static IMagicBaseItem spellOf(@Nullable ItemStack stack) {
        // A null stack is treated like an empty one, so callers may pass an unchecked slot.
        if (stack == null || stack.m_41619_()) return null;
        return stack.m_41720_() instanceof IMagicBaseItem spell ? spell : null;
    }

    public static boolean isSpell(@Nullable ItemStack stack) {
        return spellOf(stack) != null;
    }

    public static boolean isPassive(@Nullable ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        return spell != null && spell.isPassive();
    }

    /** 冷却与轮盘去重的键：法术物品的注册名；非法术为 null。*/
    @Nullable
    public static ResourceLocation magicId(@Nullable ItemStack stack) {
        if (!isSpell(stack)) return null;
        // The key depends only on the item, so all stacks of the same spell item share one
        // cooldown and one wheel entry, whatever their NBT.
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    // -- player pools --

    public static int slotCount(@Nullable Player player) {
        // The attribute is rounded before MagicMath.slotCount sees it: 2.6 becomes 3 and 2.4
        // becomes 2.
        return MagicMath.slotCount((int) Math.round(
                attribute(player, RegisterAttributes.MAGIC_SLOTS, MagicMath.BASE_SLOT_COUNT)));
    }

    public static int maxMana(@Nullable Player player) {
        return MagicMath.maxMana((int) Math.round(
                attribute(player, RegisterAttributes.MAX_MANA, MagicMath.BASE_MAX_MANA)));
    }

    public static double manaRegenPerSecond(@Nullable Player player) {
        // Negative regeneration from attribute modifiers is floored at 0, so this value never
        // drains mana.
        return Math.max(0.0D, attribute(player, RegisterAttributes.MANA_REGENERATION,
                MagicMath.BASE_REGEN_PER_SECOND));
    }

    /** 击杀返还：受害者最大生命值 × 法力回复量属性。*/
    public static float killMana(@Nullable Player player, LivingEntity victim) {
        // A missing attribute counts as 1.0, which gives the unscaled MagicMath.baseKillMana. A
        // value of 1.5 returns half as much again, and a negative value gives 0.
        double restore = Math.max(0.0D, attribute(player, RegisterAttributes.MANA_RESTORE, 1.0D));
        return (float) (MagicMath.baseKillMana(victim.m_21233_()) * restore);
    }

    // -- costs and timings --

    /** 施法消耗，按所持法杖的法力效率魔咒折扣。*/
    public static int manaCost(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        if (spell == null) return 0;
        // A null player has efficiency level 0, so MagicMath.discountedCost gets the base cost
        // with no enchantment.
        return MagicMath.discountedCost(spell.baseManaCost(), efficiencyLevel(player));
    }

    public static int keepCostPerSecond(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        if (spell == null) return 0;
        return MagicMath.discountedCost(spell.baseKeepCostPerSecond(), efficiencyLevel(player));
    }

    public static int cooldownTicks(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        if (spell == null) return 0;
        // The fallback of 0 means no reduction when the player or its attribute map is missing.
        return MagicMath.reducedCooldown(spell.baseCooldownTicks(),
                attribute(player, RegisterAttributes.COOLDOWN_REDUCTION, 0.0D));
    }

    public static int chargeTicks(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        // Charge time ignores the player; only a negative base value is changed, to 0.
        return spell == null ? 0 : Math.max(0, spell.baseChargeTicks());
    }

    // -- power --

    /** 总体威力 + 法术各系别威力的平均值。非法术只计总体威力。*/
    public static double spellPower(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        // A non-spell stack gets MagicMath.spellPower of the general power alone, with no school
        // array.
        if (spell == null) return MagicMath.spellPower(generalPower(player));
        return spellPowerForTypes(player, spell.getMagicTypes());
    }

    public static double spellPowerForTypes(@Nullable Player player, MagicTypes types) {
        // There is one entry per school, in getMagicTypes order; an empty MagicTypes gives an
        // empty array.
        double[] schools = new double[types.values().size()];
        for (int i = 0; i < schools.length; i++) {
            schools[i] = schoolPower(player, types.values().get(i));
        }
        return MagicMath.spellPower(generalPower(player), schools);
    }

    public static double powerScale(@Nullable Player player, ItemStack stack) {
        return MagicMath.powerScale(spellPower(player, stack));
    }

    /** 射程：基础射程 × 威力倍率，限制在 0..128。*/
    public static double targetRange(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        if (spell == null) return 0.0D;
        // The base range is scaled before MagicMath.targetRange bounds it, so power can stretch a
        // range, but a spell with base 0 stays at 0.
        return MagicMath.targetRange(spell.baseTargetRange() * powerScale(player, stack));
    }

    /** 手持法杖的等级加成；法杖须与法术同系并提供系别加成。*/
    public static float staffGradeBonus(@Nullable Player player, ItemStack stack) {
        IMagicBaseItem spell = spellOf(stack);
        if (player == null || spell == null) return 0.0F;
        ItemStack staffStack = heldStaff(player);
        // Only the staff that heldStaff picks counts. A main-hand staff therefore hides one in the
        // offhand, even when only the offhand staff matches the spell's school.
        if (staffStack.m_41619_() || !(staffStack.m_41720_() instanceof CastingStaff staff)) return 0.0F;
        if (!staff.providesSchoolBonus() || !spell.hasMagicType(staff.getMagicType())) return 0.0F;
        return staff.gradeSpellBonus();
    }

    /**
     * 法术伤害：(基础 + 法杖等级加成) × 威力乘区（总体威力 + 系别平均威力 × 75%）。
     * 没有施法者时返回基础伤害。
     *
     * @param staff the staff stack to read the grade bonus from; null reads the caster's held staff
     */
    public static float spellDamage(@Nullable Player caster, ItemStack stack, LivingEntity target,
                                    @Nullable ItemStack staff, float base) {
        IMagicBaseItem spell = spellOf(stack);
        if (caster == null || spell == null) return base;
        // An explicit staff is checked with the same school and providesSchoolBonus rules as
        // staffGradeBonus, but the caster's hands are not read.
        float bonus = staff == null ? staffGradeBonus(caster, stack)
                : (staff.m_41720_() instanceof CastingStaff casting && casting.providesSchoolBonus()
                        && spell.hasMagicType(casting.getMagicType()) ? casting.gradeSpellBonus() : 0.0F);
        // School power is averaged over all the spell's schools by adding each share: powers 4 and
        // 2 give 2 + 1 = 3. With no schools the loop does nothing and school stays 0, so there is
        // no division by zero.
        double school = 0.0D;
        for (MagicType type : spell.getMagicTypes().values()) {
            school += schoolPower(caster, type) / spell.getMagicTypes().values().size();
        }
        double multiplier = MagicMath.powerMultiplier(generalPower(caster), school);
        // For example, base 6, bonus 2 and a multiplier of 1.5 give 12; a negative product is
        // clamped to 0.
        return (float) Math.max(0.0D, (base + bonus) * multiplier);
    }

    // -- helpers --

    /**
     * The attribute's value, or fallback. Capabilities attach while the player is still being
     * constructed, before its attribute map exists, and ManaAccount reads maxMana right then.
     */
    private static double attribute(@Nullable Player player, RegistryObject<Attribute> attribute, double fallback) {
        if (player == null || player.m_21204_() == null) return fallback;
        return RegisterAttributes.valueOf(player, attribute, fallback);
    }

    private static double generalPower(@Nullable Player player) {
        // Without a player there is no power at all, so spellPower and powerMultiplier receive 0.
        return player == null ? 0.0D : MagicRuntime.services().generalPower(player);
    }

    private static double schoolPower(@Nullable Player player, MagicType type) {
        return player == null ? 0.0D : MagicRuntime.services().schoolPower(player, type);
    }

    /** 法力效率魔咒等级：取主手（否则副手）的法杖。*/
    private static int efficiencyLevel(@Nullable Player player) {
        if (player == null) return 0;
        ItemStack staff = heldStaff(player);
        return staff.m_41619_() ? 0 : MagicRuntime.services().efficiencyLevel(staff);
    }

    /** 主手的法杖，否则副手的法杖，否则空。*/
    private static ItemStack heldStaff(Player player) {
        ItemStack main = player.m_21205_();
        // The main hand is checked first, so when both hands hold staffs only the main-hand one
        // counts for efficiency and grade bonus.
        if (!main.m_41619_() && main.m_41720_() instanceof CastingStaff) return main;
        ItemStack off = player.m_21206_();
        if (!off.m_41619_() && off.m_41720_() instanceof CastingStaff) return off;
        return ItemStack.f_41583_;
    }
}
