/*
 * Menu for a source machine block, which is either a collector with an input slot and an output
 * slot or a filter with no slots at all. On the server the collector flag, container and data come
 * from the block entity. On the client the flag is worked out from the block at the position read
 * off the network, and a two-slot SimpleContainer and fresh data of the same size are used in the
 * entity's place. Both kinds read synced data through value. Only a non-collector can be
 * reconfigured, and doing so may award progress milestones.
 */
package org.prisalor.rottenruins.overworld.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.advancement.RotAdvancementTriggers;
import org.prisalor.rottenruins.advancement.SourceMilestoneTrigger;
import org.prisalor.rottenruins.overworld.energy.ElementBand;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.SourceMenus;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;

public final class SourceMachineMenu extends AbstractContainerMenu {
    public final boolean collector;
    public final BlockPos pos;
    private final Container inventory;
    private final ContainerData data;

    public SourceMachineMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, buffer.m_130135_());
    }

    private SourceMachineMenu(int id, Inventory inventory, BlockPos pos) {
        // Reads the client level's block state at pos: a collector block gets slots laid out, and
        // any other block gives a slotless menu.
        this(id, inventory, pos, inventory.f_35978_.m_9236_().m_8055_(pos).m_60713_(RegisterBlock.SOURCE_COLLECTOR.get()), new SimpleContainer(2), new SimpleContainerData(SourceMachineBlockEntity.DATA_COUNT));
    }

    public SourceMachineMenu(int id, Inventory inventory, SourceMachineBlockEntity entity) {
        this(id, inventory, entity.m_58899_(), entity.collector, entity, entity.data);
    }

    private SourceMachineMenu(int id, Inventory inventory, BlockPos pos, boolean collector, Container container, ContainerData data) {
        super(SourceMenus.SOURCE_MACHINE.get(), id);
        this.pos = pos;
        this.collector = collector;
        this.inventory = container;
        this.data = data;
        // Data is registered for both kinds, so filters still sync their values even though they
        // have no slots.
        m_38884_(data);
        if (collector) {
            // Menu slot 0 accepts only mana bottles, and menu slot 1 accepts nothing placed by
            // hand, so items can only be taken out of it.
            m_38897_(new Slot(container, 0, 55, 52) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_150930_(RegisterItem.MANA_BOTTLE.get());
                }
            });
            m_38897_(new Slot(container, 1, 149, 52) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
            // Menu indices 2 to 28 are player inventory 9 to 35 and 29 to 37 are the hotbar, with
            // columns starting at x = 29.
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 9; column++) {
                    m_38897_(new Slot(inventory, column + row * 9 + 9, 29 + column * 18, 112 + row * 18));
                }
            }
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column, 29 + column * 18, 170));
            }
        }
    }

    public int value(int index) {
        return data.m_6413_(index);
    }

    /**
     * Does nothing for a collector, for a player the container no longer accepts, or on the
     * client, where the container is not the block entity. A non-null element after configuring
     * awards the tuned-filter milestone, and the VOID band also awards void tuning.
     */
    public void configure(Player player, int fc, int width, int gain, boolean negative) {
        if (!collector && m_6875_(player) && inventory instanceof SourceMachineBlockEntity entity) {
            entity.configure(fc, width, gain, negative);
            if (player instanceof ServerPlayer serverPlayer && entity.element() != null) {
                RotAdvancementTriggers.triggerSourceMilestone(serverPlayer, SourceMilestoneTrigger.Milestone.TUNED_FILTER);
                if (entity.element() == ElementBand.VOID) {
                    RotAdvancementTriggers.triggerSourceMilestone(serverPlayer, SourceMilestoneTrigger.Milestone.VOID_TUNING);
                }
            }
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return inventory.m_6542_(player);
    }

    /**
     * Filters have no slots, so only collectors move anything. Machine slots empty into the player
     * slots from the hotbar end. A mana bottle from the player goes only into slot 0, and other
     * items swap between the main inventory (2 to 28) and the hotbar (29 to 37): shift-clicking a
     * non-bottle at index 10 tries 29 to 37.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (!collector || index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index < 2) {
            if (!this.m_38903_(stack, 2, 38, true)) {
                return ItemStack.f_41583_;
            }
        } else if (stack.m_150930_(RegisterItem.MANA_BOTTLE.get())) {
            if (!this.m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < 29) {
            if (!this.m_38903_(stack, 29, 38, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 2, 29, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return original;
    }
}
