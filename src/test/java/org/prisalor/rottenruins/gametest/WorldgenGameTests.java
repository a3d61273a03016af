/*
 * A single game test that builds a GardenMonumentPiece for an EMPTY_THRONE placement 30 blocks
 * above a spot in the test area. The piece is placed with a clip only one column wide, and the
 * test then walks that column from the kind's minY to maxY. Each block must be air exactly where
 * Placement.at reports KEEP or AIR, and STONE must come out as hall ash smooth sandstone. The
 * column one step along +X must stay air, which shows that writes are held to the clip even though
 * the piece's own box spans 9 by 9.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.content.worldgen.GardenMonumentPiece;
import org.prisalor.rottenruins.core.worldgen.GardenMonument;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;

/** Garden monument pieces written into the host's overworld. */
@GameTestHolder("rotten_ruins")
public final class WorldgenGameTests {
    private WorldgenGameTests() {
    }

    @GameTest(m_177042_ = 20)
    public static void gardenMonumentPiecePlacesOnlyInsideItsClip(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos center = helper.m_177449_(new BlockPos(2, 0, 2));
        GardenMonument.Placement placement = new GardenMonument.Placement(GardenMonument.Kind.EMPTY_THRONE,
                center.m_123341_(), center.m_123342_() + 30, center.m_123343_(), 0);
        // bottom and top offset the kind's minY..maxY by the base height, and the piece box, the
        // clip and the scan loop all share this range.
        int bottom = placement.baseY() + placement.kind().minY, top = placement.baseY() + placement.kind().maxY;
        // The piece box spans ±4 around the centre, wider than the clip, so a write beyond the
        // clip would land inside the piece's area and be caught.
        GardenMonumentPiece piece = new GardenMonumentPiece(placement, new BoundingBox(center.m_123341_() - 4, bottom,
                center.m_123343_() - 4, center.m_123341_() + 4, top, center.m_123343_() + 4));
        // Only the one column at the centre is inside the clip; the rest of the piece waits for its own chunk.
        BoundingBox clip = new BoundingBox(center.m_123341_(), bottom, center.m_123343_(), center.m_123341_(), top, center.m_123343_());
        // A fixed seed of 1 keeps any random choice in the piece the same on every run.
        piece.m_213694_(level, null, level.m_7726_().m_8481_(), RandomSource.m_216335_(1L), clip, new ChunkPos(center), center);
        int solid = 0;
        for (int y = bottom; y <= top; y++) {
            GardenMonument.Material material = placement.at(center.m_123341_(), y, center.m_123343_());
            boolean air = level.m_46859_(new BlockPos(center.m_123341_(), y, center.m_123343_()));
            // The check works both ways: a solid material left as air fails, and so does a KEEP or
            // AIR position that ends up solid.
            helper.m_246336_(air == (material == GardenMonument.Material.KEEP || material == GardenMonument.Material.AIR),
                    "Block at y " + y + " follows the monument's " + material);
            if (material == GardenMonument.Material.STONE) {
                helper.m_246336_(level.m_8055_(new BlockPos(center.m_123341_(), y, center.m_123343_()))
                        .m_60713_(RegisterBlock.HALL_ASH_SMOOTH_SANDSTONE.get()), "Stone is hall ash smooth sandstone");
            }
            if (!air) solid++;
            // x + 1 lies inside the piece box but outside the clip, so it must stay air at every
            // height.
            helper.m_246336_(level.m_46859_(new BlockPos(center.m_123341_() + 1, y, center.m_123343_())),
                    "Nothing is written outside the clip");
        }
        // This check guards against a run that placed nothing, which would pass every per-block
        // check if the whole column were KEEP or AIR.
        helper.m_246336_(solid > 0, "The throne's centre column holds blocks");
        helper.m_177412_();
    }
}
