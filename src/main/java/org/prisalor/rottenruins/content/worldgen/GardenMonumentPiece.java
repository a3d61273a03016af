/*
 * Writes a monument's blocks into the world one slice at a time. Each piece owns a box and a
 * shared placement that decides the material at every position. Generation walks the overlap of
 * the piece's box with the clip area and asks the placement for a material at each position. It
 * writes the matching palette state there, and leaves KEEP cells untouched. The placement is saved
 * and loaded through GardenPieceCodec, so the write and read sides must stay in step.
 */
package org.prisalor.rottenruins.content.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import org.prisalor.rottenruins.core.worldgen.GardenMonument;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.platform.minecraft.worldgen.GardenPieceCodec;

/** Writes pre-assigned monument material slices, clipped to the area being generated. */
public final class GardenMonumentPiece extends StructurePiece {
    /**
     * Rebuilds a piece from saved data. The context is ignored, so loading depends only on the tag
     * passed to the private constructor.
     */
    public static final StructurePieceType TYPE = (context, tag) -> new GardenMonumentPiece(tag);
    private final GardenMonument.Placement placement;

    public GardenMonumentPiece(GardenMonument.Placement placement, BoundingBox box) {
        super(TYPE, 0, box);
        this.placement = placement;
    }
    /**
     * The superclass reads the type and box from the tag. The placement comes from the same codec
     * used when saving, so whatever the writer stores must be what is read here.
     */
    private GardenMonumentPiece(CompoundTag tag) { super(TYPE, tag); placement = GardenPieceCodec.read(tag); }

    @Override protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) { GardenPieceCodec.write(tag, placement); }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                          BoundingBox clip, ChunkPos chunk, BlockPos center) {
        // Intersects the piece's box with the clip box on each axis. If the two don't overlap, a
        // minimum exceeds its maximum and the loops below run zero times. For example, a box
        // spanning X 0..47 clipped to 16..31 writes only columns 16..31.
        int minX = Math.max(f_73383_.m_162395_(), clip.m_162395_());
        int maxX = Math.min(f_73383_.m_162399_(), clip.m_162399_());
        int minZ = Math.max(f_73383_.m_162398_(), clip.m_162398_());
        int maxZ = Math.min(f_73383_.m_162401_(), clip.m_162401_());
        int minY = Math.max(Math.max(f_73383_.m_162396_(), clip.m_162396_()), level.m_141937_());
        // Y is further limited to the level's own bounds, with the upper one treated as exclusive,
        // so no write falls outside the level's height range.
        int maxY = Math.min(Math.min(f_73383_.m_162400_(), clip.m_162400_()), level.m_151558_() - 1);
        // The palette is rebuilt on every call and is indexed by material ordinal.
        BlockState[] palette = palette();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) for (int y = minY; y <= maxY; y++) {
            GardenMonument.Material material = placement.at(x, y, z);
            // KEEP leaves whatever block is already there. It has no palette entry, so it must be
            // filtered out before the lookup below.
            if (material == GardenMonument.Material.KEEP) continue;
            cursor.m_122178_(x, y, z);
            // Positions whose current state passes this check are never overwritten; the write
            // uses flag 2.
            if (!level.m_8055_(cursor).m_155947_()) level.m_7731_(cursor, palette[material.ordinal()], 2);
        }
    }

    /**
     * Maps each listed material to its block's default state. KEEP, and any material not listed
     * here, is left as a null slot.
     */
    private static BlockState[] palette() {
        BlockState[] states = new BlockState[GardenMonument.Material.values().length];
        states[GardenMonument.Material.AIR.ordinal()] = Blocks.f_50016_.m_49966_();
        states[GardenMonument.Material.STONE.ordinal()] = RegisterBlock.HALL_ASH_SMOOTH_SANDSTONE.get().m_49966_();
        states[GardenMonument.Material.TRIM.ordinal()] = RegisterBlock.HALL_ASH_CUT_SANDSTONE.get().m_49966_();
        states[GardenMonument.Material.CARVED.ordinal()] = RegisterBlock.HALL_ASH_COLLAPSED_CHISELED_SANDSTONE.get().m_49966_();
        states[GardenMonument.Material.DIRT.ordinal()] = RegisterBlock.HALL_DIRT.get().m_49966_();
        states[GardenMonument.Material.GRASS.ordinal()] = RegisterBlock.HALL_GRASS_BLOCK.get().m_49966_();
        states[GardenMonument.Material.LOG.ordinal()] = RegisterBlock.HALL_LOG.get().m_49966_();
        states[GardenMonument.Material.LEAVES.ordinal()] = RegisterBlock.HALL_LEAVES.get().m_49966_();
        states[GardenMonument.Material.DOMITE.ordinal()] = RegisterBlock.DOMITE_MINERAL.get().m_49966_();
        states[GardenMonument.Material.DOMERITE.ordinal()] = RegisterBlock.DOMERITE_MINERAL.get().m_49966_();
        return states;
    }
}
