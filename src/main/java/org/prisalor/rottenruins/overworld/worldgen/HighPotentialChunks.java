/*
 * Decides whether a chunk is "high potential" by hashing the world seed, the dimension id and the
 * chunk coordinates, then keeping the chunk when the hash divides evenly by a rarity. The
 * block-position, chunk-position and level overloads all narrow down to the seed-and-dimension
 * form, which reads the rarity from config and passes it to the five-argument form.
 */
package org.prisalor.rottenruins.overworld.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;

public final class HighPotentialChunks {
	/**
	 * Default rarity of about one chunk in 64, used when no config is loaded or the configured
	 * value is negative.
	 */
	public static final int CHUNKS_PER_HIGH_POTENTIAL = 64;
	private static final long X_SALT = 0x9E3779B97F4A7C15L;
	private static final long Z_SALT = 0xC2B2AE3D27D4EB4FL;
	private static final long DIMENSION_SALT = 0x165667B19E3779F9L;

	private HighPotentialChunks() {
	}

	public static boolean isHighPotentialChunk(ServerLevel level, BlockPos pos) {
		// Shifting right by 4 floors a division by 16, so coordinates -1 and 15 land in chunks -1
		// and 0.
		return isHighPotentialChunk(level, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	public static boolean isHighPotentialChunk(ServerLevel level, ChunkPos pos) {
		return isHighPotentialChunk(level, pos.f_45578_, pos.f_45579_);
	}

	public static boolean isHighPotentialChunk(ServerLevel level, int chunkX, int chunkZ) {
		return isHighPotentialChunk(level.m_7328_(), level.m_46472_(), chunkX, chunkZ);
	}

	public static boolean isHighPotentialChunk(long worldSeed, ResourceKey<Level> dimension, int chunkX, int chunkZ) {
		return isHighPotentialChunk(worldSeed, dimension, chunkX, chunkZ, getRarity());
	}

	public static boolean isHighPotentialChunk(long worldSeed, ResourceKey<Level> dimension, int chunkX, int chunkZ, int rarity) {
		if (rarity < 0) throw new IllegalArgumentException("High potential chunk rarity must be non-negative");
		// A rarity of zero turns the feature off, and a rarity of 1 marks every chunk.
		if (rarity == 0) return false;

		final long dimensionHash = mix64((long) dimension.m_135782_().toString().hashCode() * DIMENSION_SALT);
		final long hash = mix64(worldSeed ^ dimensionHash ^ (long) chunkX * X_SALT ^ (long) chunkZ * Z_SALT);
		// The unsigned remainder stays in 0..rarity-1 even for negative hashes, so with rarity 64
		// a chunk qualifies when the low six bits of the hash are zero.
		return Long.remainderUnsigned(hash, rarity) == 0L;
	}

	private static int getRarity() {
		if (ConfigHelper.configHolder == null) return CHUNKS_PER_HIGH_POTENTIAL;

		SplendidingConfig config = ConfigHelper.configHolder.get();
		return config != null && config.highPotentialChunkRarity >= 0
				? config.highPotentialChunkRarity : CHUNKS_PER_HIGH_POTENTIAL;
	}

	private static long mix64(long value) {
		value ^= value >>> 30;
		value *= 0xBF58476D1CE4E5B9L;
		value ^= value >>> 27;
		value *= 0x94D049BB133111EBL;
		return value ^ (value >>> 31);
	}
}
