// Stand-in for Minecraft's HopperBlockEntity: five slots; every 8 ticks pushes one item down and pulls one from above.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends BlockEntity implements Container {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(5, ItemStack.f_41583_);
    private int cooldownTime = -1;

    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58933_, pos, state); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        cooldownTime = tag.m_128451_("TransferCooldown");
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("TransferCooldown", cooldownTime);
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int count) { ItemStack s = ContainerHelper.m_18969_(items, slot, count); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public boolean m_6542_(Player player) { return Container.m_272074_(this, player); }
    @Override public void m_6211_() { items.clear(); }

    /** pushItemsTick: the hopper's ticker */
    public static void m_155573_(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        // Minecraft's ticker moves nothing on the client or while the hopper's enabled property is
        // off (redstone powered); this stub checks neither.
        hopper.cooldownTime--;
        if (hopper.cooldownTime > 0) return;
        hopper.cooldownTime = 0;
        boolean moved = false;
        if (!hopper.m_7983_()) moved = eject(level, pos, hopper);
        if (!full(hopper)) moved |= suckIn(level, pos, hopper);
        if (moved) {
            hopper.cooldownTime = 8;
            hopper.m_6596_();
        }
    }

    private static boolean full(Container c) {
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (s.m_41619_() || s.m_41613_() < s.m_41741_()) return false;
        }
        return true;
    }

    private static boolean eject(Level level, BlockPos pos, HopperBlockEntity hopper) {
        // This always pushes downward, whereas Minecraft's hopper pushes toward its facing, which
        // may be sideways.
        Container target = containerAt(level, pos.m_7495_());
        if (target == null) return false;
        for (int i = 0; i < hopper.m_6643_(); i++) {
            if (hopper.m_8020_(i).m_41619_()) continue;
            ItemStack copy = hopper.m_8020_(i).m_41777_();
            ItemStack rest = addItem(target, hopper.m_7407_(i, 1), Direction.UP);
            if (rest.m_41619_()) {
                target.m_6596_();
                return true;
            }
            hopper.m_6836_(i, copy);
        }
        return false;
    }

    private static boolean suckIn(Level level, BlockPos pos, HopperBlockEntity hopper) {
        // Only a block entity that is a container counts here; Minecraft also treats a double
        // chest as one container and takes from container entities and from item entities lying
        // above.
        Container source = containerAt(level, pos.m_7494_());
        if (source == null) return false;
        for (int slot : slots(source, Direction.DOWN)) {
            ItemStack stack = source.m_8020_(slot);
            if (stack.m_41619_() || !source.m_271862_(hopper, slot, stack)
                    || source instanceof WorldlyContainer w && !w.m_7157_(slot, stack, Direction.DOWN)) continue;
            ItemStack copy = stack.m_41777_();
            ItemStack rest = addItem(hopper, source.m_7407_(slot, 1), null);
            if (rest.m_41619_()) {
                source.m_6596_();
                return true;
            }
            source.m_6836_(slot, copy);
        }
        return false;
    }

    private static int[] slots(Container c, @Nullable Direction face) {
        if (c instanceof WorldlyContainer w && face != null) return w.m_7071_(face);
        int[] all = new int[c.m_6643_()];
        for (int i = 0; i < all.length; i++) all[i] = i;
        return all;
    }

    /** addItem: moves as much of the stack as fits into the container (through the face, if sided); returns the rest */
    private static ItemStack addItem(Container dest, ItemStack stack, @Nullable Direction face) {
        for (int slot : slots(dest, face)) {
            if (stack.m_41619_()) break;
            if (!dest.m_7013_(slot, stack) || dest instanceof WorldlyContainer w && !w.m_7155_(slot, stack, face)) continue;
            ItemStack in = dest.m_8020_(slot);
            if (in.m_41619_()) {
                // Minecraft also gives a receiving hopper that was empty a fresh transfer cooldown
                // at this point; this stub leaves that hopper's timer alone.
                dest.m_6836_(slot, stack);
                stack = ItemStack.f_41583_;
            } else if (ItemStack.m_150942_(in, stack) && in.m_41613_() < in.m_41741_()) {
                int n = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                stack.m_41774_(n);
                in.m_41769_(n);
            }
        }
        return stack;
    }

    @Nullable
    private static Container containerAt(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof Container c ? c : null;
    }
}
