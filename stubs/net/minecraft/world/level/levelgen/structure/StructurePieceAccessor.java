// Stand-in for Minecraft's StructurePieceAccessor: where a structure's pieces are added.
package net.minecraft.world.level.levelgen.structure;

/**
 * Minecraft's interface also declares findCollisionPiece.
 */
public interface StructurePieceAccessor {
    /** addPiece */
    void m_142679_(StructurePiece piece);
}
