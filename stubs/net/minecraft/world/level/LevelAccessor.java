// Stand-in for Minecraft's LevelAccessor: a level's ticks, time, randomness, server, sounds and particles.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

/**
 * The blockUpdated default here does nothing, whereas Minecraft leaves it abstract; Level
 * overrides it.
 */
public interface LevelAccessor extends CommonLevelAccessor {
    /** scheduleTick(pos, block, delay) */
    void m_186460_(BlockPos pos, Block block, int delay);

    /** getServer */
    @Nullable MinecraftServer m_7654_();

    /** getRandom */
    RandomSource m_213780_();

    /** getDifficulty */
    Difficulty m_46791_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** playSound(player, pos, sound, source, volume, pitch): no sound output */
    default void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** addParticle: nothing is drawn */
    default void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** blockUpdated: tells the six neighbours that the block changed */
    default void m_6289_(BlockPos pos, Block block) {}
}
