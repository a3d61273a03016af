// Stand-in for Minecraft's BlockGetter: read access to block states, fluids and block entities, plus ray clipping.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockEntity */
    @Nullable BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** clip: walks the blocks along the ray and returns the first shape (and, per the context, fluid) hit. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        // The walk starts at the exact start point, unlike Minecraft, which first pushes both ends
        // outward by 1.0E-7 of the ray.
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - Mth.m_14185_(from.f_82479_) : Mth.m_14185_(from.f_82479_));
        double ty = tdy * (sy > 0 ? 1 - Mth.m_14185_(from.f_82480_) : Mth.m_14185_(from.f_82480_));
        double tz = tdz * (sz > 0 ? 1 - Mth.m_14185_(from.f_82481_) : Mth.m_14185_(from.f_82481_));
        if (!from.equals(to)) {
            while (true) {
                BlockHitResult hit = clipBlock(ctx, new BlockPos(x, y, z));
                if (hit != null) return hit;
                if (tx > 1 && ty > 1 && tz > 1) break;
                if (tx < ty && tx < tz) { x += sx; tx += tdx; } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
            }
        }
        Vec3 d = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos) {
        BlockState state = m_8055_(pos);
        FluidState fluid = m_6425_(pos);
        VoxelShape shape = ctx.m_45694_(state, this, pos);
        // The block hit comes straight from the shape's clip, unlike Minecraft, which also clips
        // the block's interaction shape and may take that hit's face.
        BlockHitResult a = shape.m_83281_() ? null : shape.m_83220_(ctx.m_45702_(), ctx.m_45693_(), pos);
        VoxelShape fshape = ctx.m_45698_(fluid, this, pos);
        BlockHitResult b = fshape.m_83281_() ? null : fshape.m_83220_(ctx.m_45702_(), ctx.m_45693_(), pos);
        if (a == null) return b;
        if (b == null) return a;
        return ctx.m_45702_().m_82557_(a.m_82450_()) <= ctx.m_45702_().m_82557_(b.m_82450_()) ? a : b;
    }
}
