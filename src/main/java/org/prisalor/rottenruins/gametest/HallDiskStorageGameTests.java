/*
 * Game test that writes a two-entry block snapshot for one chunk into a fresh temporary directory
 * and reads it back through a second HallDiskStorage instance, asserting the maps are equal.
 * Reading through a new instance means the result has to come from what was written to disk. The
 * finally block removes the snapshot file, the snapshots folder and the temporary directory even
 * when the assertion fails.
 */
package org.prisalor.rottenruins.gametest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.swarm.HallDiskStorage;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class HallDiskStorageGameTests {

    @GameTest(m_177046_ = "potential_empty",
            m_177043_ = "hall_storage")
    public static void snapshotCoordinatesRoundTrip(GameTestHelper helper) throws IOException {
        Path directory = Files.createTempDirectory("hall-snapshot-test-");
        // Chunk (-3,4) covers x -48..-33 and z 64..79, so both positions lie inside it; low has a
        // negative Y and high sits at Y 320, exercising negative X and a signed, wide Y range.
        ChunkPos chunk = new ChunkPos(-3, 4);
        BlockPos low = new BlockPos(-47, -32, 65);
        BlockPos high = new BlockPos(-35, 320, 79);
        try {
            HallDiskStorage storage = new HallDiskStorage(directory);
            Map<BlockPos, String> expected = Map.of(
                    low, "minecraft:oak_stairs",
                    high, "minecraft:stone");

            storage.writeChunk(chunk, expected);
            Map<BlockPos, String> actual = new HallDiskStorage(directory).readChunk(chunk);

            helper.m_246336_(expected.equals(actual),
                    "Snapshot must preserve local X/Z and signed Y");
            helper.m_177412_();
        } finally {
            // Cleanup expects the file to be named chunkX.chunkZ.hdat under snapshots; deleting a
            // directory that still holds other files throws rather than silently skipping.
            Files.deleteIfExists(directory.resolve("snapshots").resolve("-3.4.hdat"));
            Files.deleteIfExists(directory.resolve("snapshots"));
            Files.deleteIfExists(directory);
        }
    }
}
