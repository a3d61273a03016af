/*
 * Base for curio items that each carry one MagicType. The Curios tick, equip and unequip callbacks
 * are passed on to empty protected hooks that subclasses override. The tooltip adds the magic-type
 * line before a subclass hook can add more lines. The static helpers search an entity's Curios
 * inventory for an ICuriosBase whose type is the requested MagicType, compared with ==. Both
 * helpers treat a null entity or an absent Curios inventory as having nothing equipped.
 */
package org.prisalor.rottenruins.content.magic.curios;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.content.magic.base.MagicTooltips;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 文件说明：魔法饰品物品基类。
 * <p>
 * 封装 Curios 饰品的佩戴/卸下/tick 逻辑，并暴露 {@link MagicType} 与静态查询工具。
 * </p>
 */
public abstract class ICuriosBase extends Item implements ICurioItem {

    private final MagicType magicType;

    /** 构造一个指定魔法类型的饰品物品。 */
    public ICuriosBase(MagicType magicType) {
        // Builds fresh Properties with m_41487_(1) applied and delegates to the two-argument
        // constructor, so both constructors store magicType the same way.
        this(new Properties().m_41487_(1), magicType);
    }

    public ICuriosBase(Properties properties, MagicType magicType) {
        super(properties);
        // Set once and never reassigned; the static lookups compare it with == against the
        // requested type.
        this.magicType = magicType;
    }

    @NotNull
    public MagicType getMagicType() {
        return magicType;
    }

    // ==================== Curios 回调 ====================

    @Override
    public void curioTick(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
        onWornTick(slotContext, stack);
    }

    /** 饰品佩戴期间每 tick 调用，由子类重写。 */
    protected void onWornTick(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
    }

    @Override
    public void onEquip(@NotNull SlotContext slotContext, @NotNull ItemStack previousStack, @NotNull ItemStack stack) {
        // Curios passes the slot's previous stack first and this curio's stack second; only the
        // curio's stack is passed on to onWorn.
        onWorn(slotContext, stack);
    }

    @Override
    public void onUnequip(@NotNull SlotContext slotContext, @NotNull ItemStack newStack, @NotNull ItemStack stack) {
        // Curios passes the stack that now occupies the slot first and this curio's stack second;
        // onRemoved is handed the removed curio, newStack is not forwarded.
        onRemoved(slotContext, stack);
    }

    /** 饰品佩戴时调用，由子类重写。 */
    protected void onWorn(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
    }

    /** 饰品被移除时调用，由子类重写。 */
    protected void onRemoved(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
    }

    @Override
    public boolean canEquip(@NotNull SlotContext slotContext, @NotNull ItemStack stack) {
        // Accepts every slot context and stack unconditionally; subclasses override this to
        // restrict where the curio fits.
        return true;
    }

    // ==================== 展示设置 ====================

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines,
                        @NotNull TooltipFlag flag) {
        // Base lines go first, then the type line, then subclass lines, so subclass text always
        // appears below the magic type.
        super.m_7373_(stack, level, lines, flag);
        lines.add(MagicTooltips.typeLine(magicType));
        appendCurioHoverText(stack, level, lines);
    }

    /** 饰品描述扩展点：子类重写以追加描述行。 */
    protected void appendCurioHoverText(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines) {
    }

    // ==================== 静态工具 ====================

    /** 检查玩家饰品栏是否装备了任意一个指定系魔法类型的 ICuriosBase 物品。 */
    public static boolean isSchoolEquipped(@Nullable Player player, @NotNull MagicTypes types) {
        // Passes each type to the single-type overload below, which runs its own inventory scan on
        // every call.
        return types.anyMatch(type -> isSchoolEquipped(player, type));
    }

    /** 检查玩家饰品栏是否装备了指定系魔法类型的 ICuriosBase 物品。 */
    public static boolean isSchoolEquipped(@Nullable Player player, @NotNull MagicType type) {
        if (player == null) return false;
        // resolve() yields an Optional; when the entity has no Curios inventory it is empty and
        // orElse turns it into false.
        return CuriosApi.getCuriosInventory(player).resolve().map(handler -> {
            var slots = handler.findCurios(stack -> {
                Item item = stack.m_41720_();
                // The pattern match rejects items that are not ICuriosBase; the type check uses
                // ==, not equals.
                return item instanceof ICuriosBase curio && curio.getMagicType() == type;
            });
            // Any matching slot counts; how many matching curios are worn does not change the
            // result.
            return !slots.isEmpty();
        }).orElse(false);
    }

    /** 查找实体饰品栏中指定系魔法类型的 ICuriosBase 物品栈（取第一个）。 */
    @NotNull
    public static ItemStack findSchoolCurio(@Nullable LivingEntity entity, @NotNull MagicType type) {
        // A null entity returns the same fallback stack as an entity with no inventory or no
        // match, so callers test the returned stack, never null.
        if (entity == null) return ItemStack.f_41583_;
        // Uses the same predicate as isSchoolEquipped; only the first stack in the list that
        // findCurios returns is used, and an empty list falls back to f_41583_.
        return CuriosApi.getCuriosInventory(entity)
                .resolve()
                .map(handler -> handler.findCurios(stack -> {
                    Item item = stack.m_41720_();
                    return item instanceof ICuriosBase curio && curio.getMagicType() == type;
                }))
                .map(slots -> slots.stream()
                        .map(SlotResult::stack)
                        .findFirst()
                        .orElse(ItemStack.f_41583_))
                .orElse(ItemStack.f_41583_);
    }
}
