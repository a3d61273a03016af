// Stand-in for Minecraft's ClipContext: a ray from one point to another and which shapes and fluids stop it.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    /** getTo */
    public Vec3 m_45693_() { return to; }

    /** getFrom */
    public Vec3 m_45702_() { return from; }

    /** getBlockShape */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.m_60742_(level, pos, collisionContext) : state.m_60651_(level, pos, collisionContext);
    }

    /** getFluidShape: a full block for the fluids the mode takes */
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
        boolean stops = switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> state.m_76170_();
            case ANY -> !state.m_76178_();
            case WATER -> state.m_205070_(net.minecraft.tags.FluidTags.f_13131_);
        };
        // The height is always the fluid's own height, unlike Minecraft, where a full fluid with
        // the same fluid above gives a full block.
        return stops ? Shapes.m_83048_(0, 0, 0, 1, state.m_76182_(), 1) : Shapes.m_83040_();
    }

    /**
     * Only COLLIDER exists here, unlike Minecraft, which also has OUTLINE, VISUAL and
     * FALLDAMAGE_RESETTING.
     */
    public enum Block { COLLIDER }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
