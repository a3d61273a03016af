/*
 * One class backs two block entities, chosen by the collector flag. A filter holds a band setting
 * (frequency, width, gain, phase) and exposes no slots. A collector has input slot 0 and output
 * slot 1. configure on a filter clamps the settings and, on a server level, invalidates and
 * refreshes SourceWireNetwork from the filter's position. resolveFilter on a collector hands it a
 * target element, a status and a gain. The static tick then turns plain mana bottles from slot 0
 * into the target's bottle in slot 1 whenever power, status 1 and a target are present.
 */
package org.prisalor.rottenruins.overworld.registry.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.overworld.energy.ElementBand;
import org.prisalor.rottenruins.overworld.energy.SourceWireNetwork;
import org.prisalor.rottenruins.overworld.inventory.SourceMachineMenu;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;

public final class SourceMachineBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    public static final int TOTAL_WORK = 3_000;
    public static final int DATA_COUNT = 8;

    private static final int[] INPUT_SLOTS = {0};
    private static final int[] OUTPUT_SLOTS = {1};
    private static final int[] NO_SLOTS = new int[0];

    /**
     * Fixed at construction; it picks the block entity type and every filter/collector branch
     * below.
     */
    public final boolean collector;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    /**
     * The defaults lie inside the 0 to 100 range that configure and loading enforce.
     */
    private int fc = 55;
    private int bandwidth = 45;
    private int gain = 45;
    private boolean negative;
    private int progress;
    /**
     * Stays null until resolveFilter supplies an element; a later null element leaves it
     * unchanged.
     */
    private ElementBand target;
    /**
     * Not saved and set to 0 on load, so a reloaded collector idles until resolveFilter is called
     * again.
     */
    private int filterStatus;

    public SourceMachineBlockEntity(BlockPos pos, BlockState state, boolean collector) {
        super(collector ? RegisterBlockEntities.SOURCE_COLLECTOR.get() : RegisterBlockEntities.SOURCE_FILTER.get(),
                pos, state);
        this.collector = collector;
    }

    /**
     * Recomputed from the current settings on every call rather than stored.
     */
    public ElementBand element() {
        return ElementBand.match(fc, bandwidth, gain, negative);
    }

    /**
     * Ignored on collectors. Each value is clamped to 0..100, so 130 becomes 100 and -5 becomes 0,
     * before the wire network is refreshed from this position.
     */
    public void configure(int frequency, int width, int amplification, boolean phase) {
        if (collector) {
            return;
        }
        fc = Math.max(0, Math.min(100, frequency));
        bandwidth = Math.max(0, Math.min(100, width));
        gain = Math.max(0, Math.min(100, amplification));
        negative = phase;
        m_6596_();
        if (f_58857_ instanceof ServerLevel server) {
            SourceWireNetwork.invalidate(server);
            SourceWireNetwork.refresh(server, f_58858_, RegisterBlock.SOURCE_WIRE.get());
        }
    }

    /**
     * Ignored on filters. Switching to a different element discards partial progress so it is not
     * carried over to another bottle type. Only status 1 copies sourceGain into gain, which then
     * sets the collector's work rate; this value is not clamped.
     */
    public void resolveFilter(ElementBand element, int status, int sourceGain) {
        if (!collector) {
            return;
        }
        if (element != null && target != element) {
            progress = 0;
            target = element;
            m_6596_();
        }
        filterStatus = status;
        if (status == 1) {
            gain = sourceGain;
        }
    }

    /**
     * The switch covers all seven elements, each mapped to its own bottle item.
     */
    public static Item bottle(ElementBand element) {
        return switch (element) {
            case LIGHT -> RegisterItem.LIGHT_MANA_BOTTLE.get();
            case FIRE -> RegisterItem.FIRE_MANA_BOTTLE.get();
            case WATER -> RegisterItem.WATER_MANA_BOTTLE.get();
            case NATURE -> RegisterItem.NATURE_MANA_BOTTLE.get();
            case DEATH -> RegisterItem.DEATH_MANA_BOTTLE.get();
            case VOID -> RegisterItem.VOID_MANA_BOTTLE.get();
            case MYSTERIOUS -> RegisterItem.MYSTERIOUS_MANA_BOTTLE.get();
        };
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SourceMachineBlockEntity machine) {
        // Anything other than a plain mana bottle in slot 0, including an empty slot, resets
        // progress. Missing power, status or target only pauses it.
        if (!machine.items.get(0).m_150930_(RegisterItem.MANA_BOTTLE.get())) {
            if (machine.progress != 0) {
                machine.progress = 0;
                machine.m_6596_();
            }
            return;
        }
        int power = state.m_61143_(SourceMachineBlock.POWER);
        if (power == 0 || machine.filterStatus != 1 || machine.target == null) {
            return;
        }
        Item output = bottle(machine.target);
        ItemStack result = machine.items.get(1);
        // Blocked when the output slot holds a different item or is already at its stack limit.
        if (!result.m_41619_() && (!result.m_150930_(output) || result.m_41613_() >= result.m_41741_())) {
            return;
        }
        // Integer division with a floor of 1. At power 15 and gain 45, 15 * 55 / 60 = 13 per tick,
        // so 3000 work takes 231 ticks. At power 1 and gain 0, the result of 0 is raised to 1, so
        // it takes 3000 ticks.
        machine.progress += Math.max(1, power * (10 + machine.gain) / 60);
        // Each completion consumes one input and adds one output; progress returns to 0, so any
        // overshoot is lost.
        if (machine.progress >= TOTAL_WORK) {
            machine.items.get(0).m_41774_(1);
            if (result.m_41619_()) {
                machine.items.set(1, new ItemStack(output));
            } else {
                result.m_41769_(1);
            }
            machine.progress = 0;
        }
        machine.m_6596_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_(collector ? "block.rotten_ruins.source_collector"
                : "block.rotten_ruins.source_filter");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new SourceMachineMenu(id, inventory, this);
    }

    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> fc;
                case 1 -> bandwidth;
                case 2 -> gain;
                case 3 -> negative ? 1 : 0;
                case 4 -> progress;
                case 5 -> m_58900_().m_61143_(SourceMachineBlock.POWER);
                case 6 -> {
                    // collectors report the resolved target, filters their own configured band
                    var element = collector ? (filterStatus == 1 ? target : null) : element();
                    yield element == null ? 0 : element.ordinal() + 1;
                }
                case 7 -> filterStatus;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    };

    /**
     * Filters report zero slots even though the backing list has two.
     */
    @Override
    public int m_6643_() {
        return collector ? 2 : 0;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) {
            m_6596_();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    /**
     * The stack is stored first and then trimmed in place to m_6893_. Putting anything other than
     * a mana bottle into slot 0 resets progress.
     */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        stack.m_41764_(Math.min(stack.m_41613_(), m_6893_()));
        if (slot == 0 && !stack.m_150930_(RegisterItem.MANA_BOTTLE.get())) {
            progress = 0;
        }
        m_6596_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Only a collector's input slot accepts stacks, and only mana bottles.
        return collector && slot == 0 && stack.m_150930_(RegisterItem.MANA_BOTTLE.get());
    }

    @Override
    public int[] m_7071_(Direction side) {
        // Filters expose no faces; on collectors the bottom reaches the output and every other
        // face reaches the input.
        return !collector ? NO_SLOTS : side == Direction.DOWN ? OUTPUT_SLOTS : INPUT_SLOTS;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, Direction side) {
        return side != Direction.DOWN && m_7013_(slot, stack);
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction side) {
        // Extraction is only from below and only from the output slot.
        return collector && side == Direction.DOWN && slot == 1;
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + .5, f_58858_.m_123342_() + .5,
                f_58858_.m_123343_() + .5) <= 64;
    }

    @Override
    public void m_6211_() {
        items.clear();
        progress = 0;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Frequency", fc);
        tag.m_128405_("Bandwidth", bandwidth);
        tag.m_128405_("Gain", gain);
        tag.m_128379_("Negative", negative);
        tag.m_128405_("Progress", progress);
        // The target is stored as ordinal + 1, with 0 for null, which matches how load and the
        // data view decode it.
        tag.m_128405_("Target", target == null ? 0 : target.ordinal() + 1);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Settings are read only when Frequency is present; otherwise the current values are kept.
        if (tag.m_128441_("Frequency")) {
            fc = Math.max(0, Math.min(100, tag.m_128451_("Frequency")));
            bandwidth = Math.max(0, Math.min(100, tag.m_128451_("Bandwidth")));
            gain = Math.max(0, Math.min(100, tag.m_128451_("Gain")));
            negative = tag.m_128471_("Negative");
        }
        // Clamped to 0..2999 so a loaded machine can never start at or past completion.
        progress = Math.max(0, Math.min(TOTAL_WORK - 1, tag.m_128451_("Progress")));
        int stored = tag.m_128451_("Target");
        // Any stored value outside 1..values().length decodes as no target.
        target = stored > 0 && stored <= ElementBand.values().length
                ? ElementBand.values()[stored - 1]
                : null;
        filterStatus = 0;
        ContainerHelper.m_18980_(tag, items);
    }
}
