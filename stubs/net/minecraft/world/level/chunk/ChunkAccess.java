// Stand-in for Minecraft's ChunkAccess: a chunk's position, sections (biomes) and unsaved flag.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_;
    protected final LevelChunkSection[] f_187612_;
    protected final LevelHeightAccessor f_187611_;
    protected volatile boolean f_187602_;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor height, Holder<Biome> biome) {
        this.f_187604_ = pos;
        this.f_187611_ = height;
        this.f_187612_ = new LevelChunkSection[height.m_151559_()];
        for (int i = 0; i < f_187612_.length; i++) f_187612_[i] = new LevelChunkSection(biome);
    }

    /** getPos */
    public ChunkPos m_7697_() { return f_187604_; }

    /** getSections */
    public LevelChunkSection[] m_7103_() { return f_187612_; }

    /** setUnsaved */
    public void m_8092_(boolean unsaved) { this.f_187602_ = unsaved; }

    /** getNoiseBiome(quartX, quartY, quartZ) */
    public Holder<Biome> m_203495_(int qx, int qy, int qz) {
        // Only the section index is clamped here; vanilla clamps the quart height first, so a
        // height outside the world reads the edge cell rather than cell qy & 3.
        int index = Math.max(0, Math.min(f_187612_.length - 1, m_151564_(qy << 2)));
        return f_187612_[index].m_204433_(qx & 3, qy & 3, qz & 3);
    }

    @Override public int m_141928_() { return f_187611_.m_141928_(); }

    @Override public int m_141937_() { return f_187611_.m_141937_(); }
}
