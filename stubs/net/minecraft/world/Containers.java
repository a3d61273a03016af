// Stand-in for Minecraft's Containers: drops a container's contents as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropContents(level, pos, container) */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        m_18998_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container);
    }

    private static void m_18998_(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) m_18992_(level, x, y, z, container.m_8020_(i));
    }

    /** dropItemStack: spawns the stack in pieces of 10 to 30 items, as vanilla does (no throw motion) */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource random = level.f_46441_;
        while (!stack.m_41619_()) {
            // Spawns at the given point with no motion; Minecraft adds a random offset inside the
            // block and a random velocity to each piece.
            ItemEntity item = new ItemEntity(level, x, y, z, stack.m_41620_(random.m_188503_(21) + 10));
            level.m_7967_(item);
        }
    }
}
