package org.prisalor.rottenruins.overworld.registry.items;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

/**
 * 简单场量计。
 *
 * <p>在物品栏中时（服务端）每 10 tick 检测一次所在 chunk 及周围半径
 * {@value #DETECTION_RADIUS} 个 chunk 内有无高势能 chunk（见
 * {@link HighPotentialChunks#isHighPotentialChunk}），把读数写入 NBT。</p>
 */
public final class SimpleFieldMeterItem extends Item {

    /** NBT tag of reading level: 0=low, 1=mid, 2=high. */
    public static final String READING_TAG = "FieldPotential";

    public static final int LOW = 0;
    public static final int MEDIUM = 1;
    public static final int HIGH = 2;

    /** 检测半径（chunk）：以所在 chunk 为中心向外 5 个 chunk。 */
    public static final int DETECTION_RADIUS = 5;

    public SimpleFieldMeterItem() {
        // Stacks to one.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Readings are only computed on the server. Clients just see the stored tag.
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Only rescan if tag is missing or every 10 ticks.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(READING_TAG)
                && (entity.f_19797_ % 10) != 0) {
            // A missing tag forces an immediate scan. Otherwise the scan runs on ticks where the
            // holder's tick count is a multiple of 10.
            return;
        }
        int reading = measure(serverLevel, entity.m_146902_().f_45578_, entity.m_146902_().f_45579_);
        // Avoid redundant tag writes.
        if (!stack.m_41782_() || (!stack.m_41783_().m_128441_(READING_TAG) || getReading(stack) != reading)) {
            stack.m_41784_().m_128344_(READING_TAG, (byte) reading);
        }
    }

    /**
     * Reading:
     * <ul>
     *   <li>the chunk itself is high-potential → HIGH.</li>
     *   <li>any other chunk within {@link #DETECTION_RADIUS} is high-potential → MEDIUM.</li>
     *   <li>otherwise → LOW.</li>
     * </ul>
     */
    public static int measure(ServerLevel level, int cx, int cz) {
        if (HighPotentialChunks.isHighPotentialChunk(level, cx, cz)) return HIGH;
        // A disc, not a square: (3,4) is in at 25, (4,4) is out at 32. That makes at most 80
        // neighbour checks.
        int r2 = DETECTION_RADIUS * DETECTION_RADIUS;
        for (int dx = -DETECTION_RADIUS; dx <= DETECTION_RADIUS; dx++) {
            for (int dz = -DETECTION_RADIUS; dz <= DETECTION_RADIUS; dz++) {
                if (dx == 0 && dz == 0) continue;
                if (dx * dx + dz * dz > r2) continue;
                if (HighPotentialChunks.isHighPotentialChunk(level, cx + dx, cz + dz)) return MEDIUM;
            }
        }
        return LOW;
    }

    /** Read cached reading from item tag. */
    public static int getReading(ItemStack stack) {
        if (!stack.m_41782_()) return LOW;
        // A missing key reads as 0. Clamping keeps stray values within LOW..HIGH.
        return Math.max(LOW, Math.min(HIGH, stack.m_41783_().m_128445_(READING_TAG)));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Tag updates alone never replay the equip animation.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }
}
