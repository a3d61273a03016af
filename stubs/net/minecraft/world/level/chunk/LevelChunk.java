// Stand-in for Minecraft's LevelChunk: a level's chunk; block reads go to the level that holds the blocks.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    /** Every quart cell starts as the level's minecraft:plains (when the registries hold it), as a generated chunk holds some biome everywhere. */
    public LevelChunk(Level level, ChunkPos pos) {
        // Without plains in the registries every cell here holds null, while a vanilla chunk
        // always holds a biome in each cell.
        super(pos, level, level.m_9598_().m_175515_(Registries.f_256952_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", "plains"))).orElse(null));
        this.level = level;
    }

    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    @Override public FluidState m_6425_(BlockPos pos) { return level.m_6425_(pos); }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }
}
