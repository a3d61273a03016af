/*
 * Stores a map from block position to block id string for each chunk, in a small binary file. The
 * file holds an int version, an int entry count, and then for each entry one packed X/Z byte, an
 * int Y and a UTF string. writeChunk always replaces the whole file and readChunk rebuilds the
 * full map, so a caller that adds entries must read, merge and write back, as HallBiomeProcessor
 * does.
 */
package org.prisalor.rottenruins.overworld.swarm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/**
 * 泛滥蔓延前的方块快照，按区块存盘：{@code <dir>/snapshots/<cx>.<cz>.hdat}。
 *
 * <p>每条记录保存区块内的局部 X/Z（各 4 位）、带符号的 Y 和原方块 ID。</p>
 */
public class HallDiskStorage {
    /** 文件格式版本，读到其他版本时按空处理。 */
    private static final int VERSION = 1;

    /**
     * The snapshots subdirectory; it is created on the first write, not by the constructor.
     */
    private final Path snapshots;

    public HallDiskStorage(Path directory) {
        this.snapshots = directory.resolve("snapshots");
    }

    private Path file(ChunkPos chunk) {
        return snapshots.resolve(chunk.f_45578_ + "." + chunk.f_45579_ + ".hdat");
    }

    /**
     * 覆盖写入整个区块的快照；先写临时文件再替换，中途失败不会留下半个文件。
     */
    public void writeChunk(ChunkPos chunk, Map<BlockPos, String> blocks) throws IOException {
        Files.createDirectories(snapshots);
        Path target = file(chunk);
        // The temp name is the target name plus .tmp; Files.newOutputStream truncates a temp file
        // left by an earlier failed write.
        Path temp = snapshots.resolve(target.getFileName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(temp)))) {
            out.writeInt(VERSION);
            out.writeInt(blocks.size());
            for (Map.Entry<BlockPos, String> entry : blocks.entrySet()) {
                BlockPos pos = entry.getKey();
                // Only the low four bits of X and Z are kept. Example: x = -3 and z = 18 give 13
                // and 2, so the byte is 13 << 4 | 2 = 210.
                out.writeByte(((pos.m_123341_() & 15) << 4) | (pos.m_123343_() & 15));
                // Y is stored as a full int, so negative heights survive the round trip.
                out.writeInt(pos.m_123342_());
                out.writeUTF(entry.getValue());
            }
        }
        // Reached only after the stream has closed without error; a throw above leaves the old
        // target file as it was.
        Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
    }

    /** 没有快照文件时返回空表。 */
    public Map<BlockPos, String> readChunk(ChunkPos chunk) throws IOException {
        Map<BlockPos, String> blocks = new HashMap<>();
        Path source = file(chunk);
        if (!Files.exists(source)) {
            return blocks;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(source)))) {
            // A file of another version reads as empty, so the next read-merge-write cycle
            // replaces it with only the new entries.
            if (in.readInt() != VERSION) {
                return blocks;
            }
            int count = in.readInt();
            // A file that ends early makes a read throw EOFException out of readChunk.
            for (int i = 0; i < count; i++) {
                // readUnsignedByte undoes the sign of writeByte: 210 reads back as 210, giving the
                // nibbles 13 and 2, which are passed to chunk.m_151382_ and m_151391_ with the
                // stored Y.
                int packed = in.readUnsignedByte();
                int y = in.readInt();
                String id = in.readUTF();
                blocks.put(new BlockPos(chunk.m_151382_(packed >> 4), y, chunk.m_151391_(packed & 15)), id);
            }
        }
        return blocks;
    }
}
