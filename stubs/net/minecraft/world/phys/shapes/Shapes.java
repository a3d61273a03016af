// Stand-in for Minecraft's Shapes: makes box-union shapes (no voxel merging).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    /** empty */ public static VoxelShape m_83040_() { return EMPTY; }
    /** block */ public static VoxelShape m_83144_() { return BLOCK; }
    /** box */ public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) { return m_83064_(new AABB(x1, y1, z1, x2, y2, z2)); }
    /** create */ public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }
    /** or */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Overlapping or touching boxes stay separate entries, so m_83299_ on the result can list
        // more boxes than vanilla's merged union would.
        List<AABB> all = new ArrayList<>(a.boxes); all.addAll(b.boxes);
        return new VoxelShape(all);
    }
}
