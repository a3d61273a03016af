/*
 * A staff item with an optional mana reserve stored in the stack's tag, sized per instance, where
 * a capacity of zero disables the reserve. Reads treat a missing entry as full and writes clamp to
 * the capacity. Each completed cast on a reserve-holding wand costs one durability. When the
 * reserve runs out, the held stack is replaced by an empty-wand item that keeps the tag and damage
 * but drops the mana entry.
 */
package org.prisalor.rottenruins.content.magic;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.content.magic.base.StaffBase;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.gameplay.magic.MagicRuntime;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.spell.ManaReserve;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WandItem extends StaffBase implements ManaReserve {
    private static final String MANA_TAG = "WandMana";
    public static final int NORMAL_CAPACITY = 500;
    public static final int COMMON_CAPACITY = 2500;
    public static final int PLATE_RECHARGE = 500;
    private final int capacity;
    public WandItem(@NotNull Item.Properties properties, @NotNull MagicType magicType, int capacity) {
        super(properties, magicType);
        this.capacity = capacity;
    }
    public int capacity() { return capacity; }
    @Override public boolean providesSchoolBonus() { return capacity > 0; }
    @Override public void onReserveEmpty(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        empty(player, hand, stack, MagicRuntime.services().emptyWand());
    }
    @Override public void onCastComplete(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        // Costs one durability per finished cast, and only for wands that have a reserve.
        if (capacity > 0) stack.m_41622_(1, player, holder -> holder.m_21190_(hand));
    }
    @Override public int mana(@NotNull ItemStack stack) {
        if (capacity == 0) return 0;
        CompoundTag tag = stack.m_41783_();
        // A missing tag or key reads as full capacity, so new wands start full. Stored values are
        // clamped, so 900 on a 500-capacity wand reads 500 and a negative value reads 0.
        return tag != null && tag.m_128441_(MANA_TAG) ? Math.max(0, Math.min(capacity, tag.m_128451_(MANA_TAG))) : capacity;
    }
    @Override public void setMana(@NotNull ItemStack stack, int amount) {
        // Clamps before storing, so callers may pass sums above capacity, as the recharge recipe
        // does.
        stack.m_41784_().m_128405_(MANA_TAG, Math.max(0, Math.min(capacity, amount)));
    }
    @Override public boolean usesReserve(@NotNull IMagicBaseItem spell) {
        // Zero capacity never draws on the reserve. A wand whose capacity equals COMMON_CAPACITY
        // serves any spell; all other wands serve only spells of their own magic type.
        return capacity > 0 && (capacity == COMMON_CAPACITY || spell.hasMagicType(getMagicType()));
    }
    @Override public boolean accepts(@NotNull ItemStack staff, @NotNull IMagicBaseItem spell) { return true; }
    @Override public boolean m_8120_(@NotNull ItemStack stack) { return true; }
    @Override public int m_6473_() { return 15; }
    @Override public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        if (capacity > 0) {
            lines.add(Component.m_237110_("tooltip.rotten_ruins.wand_mana", mana(stack), capacity).m_130940_(ChatFormatting.AQUA));
        }
    }
    // Swaps the held wand for the empty item, keeping its tag (minus mana) and damage.
    public static void empty(@NotNull Player player, @NotNull InteractionHand hand, @NotNull ItemStack original, @NotNull Item emptyItem) {
        ItemStack blank = new ItemStack(emptyItem);
        if (original.m_41782_()) {
            CompoundTag tag = original.m_41783_().m_6426_();
            tag.m_128473_(MANA_TAG);
            blank.m_41751_(tag);
        }
        // Damage carries over, so emptying the wand does not repair it.
        blank.m_41721_(original.m_41773_());
        player.m_21008_(hand, blank);
    }
}
