/*
 * Game tests for the grounding stake and source wire blocks. They cover stake placement against
 * each face, wire stepping up one block and breaking without support, and a five-block circuit
 * laid across the edge between a high-potential chunk and an ordinary one. Each test runs in the
 * potential_empty template and places stone under or beside a block before placing the block
 * itself. The circuit test writes a search result into the shared config's
 * highPotentialChunkRarity and puts the saved value back when a later step throws or when its last
 * delayed check runs.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.GroundingStakeBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceWireBlock;
import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class PotentialGameTests {
    /**
     * Tests one stake per direction, six in all, spaced four blocks apart along x (x = 3, 7, 11,
     * 15, 19, 23) so that no stake or support stone touches another.
     */
    @GameTest(m_177046_ = "potential_empty")
    public static void stakeSupports(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        GroundingStakeBlock stake = (GroundingStakeBlock) RegisterBlock.GROUNDING_STAKE.get();
        int index = 0;
        for (Direction facing : Direction.values()) {
            BlockPos stakePos = helper.m_177449_(new BlockPos(3 + index++ * 4, 3, 4));
            // The support is on the side opposite the facing, which is the block the stake rests
            // on; for facing UP it is the block below.
            BlockPos support = stakePos.m_121945_(facing.m_122424_());
            BlockState state = stake.m_49966_().m_61124_(GroundingStakeBlock.f_52588_, facing);
            helper.m_246336_(!state.m_60710_(level, stakePos), "Unsupported stake must be rejected: " + facing);
            level.m_46597_(support, Blocks.f_50069_.m_49966_());
            helper.m_246336_(state.m_60710_(level, stakePos), "Supported stake must survive: " + facing);
            // The stake is placed first so that the next check tests a second stake one block
            // further along facing, which must not count this stake as support.
            level.m_46597_(stakePos, state);
            BlockPos stacked = stakePos.m_121945_(facing);
            helper.m_246336_(!state.m_60710_(level, stacked), "Stakes must not support stacked stakes");
            // The stake is already in the world when its support goes, so it must break through
            // the block update and read back as air.
            level.m_7471_(support, false);
            helper.m_246336_(level.m_8055_(stakePos).m_60795_(), "Removing support must remove stake: " + facing);
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty")
    public static void wireSteps(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        SourceWireBlock wire = RegisterBlock.SOURCE_WIRE.get();
        BlockPos lower = helper.m_177449_(new BlockPos(4, 2, 4));
        // upper is one block east of lower and one block up, the diagonal step a climbing wire has
        // to bridge.
        BlockPos upper = lower.m_122029_().m_7494_();
        level.m_46597_(lower.m_7495_(), Blocks.f_50069_.m_49966_());
        level.m_46597_(upper.m_7495_(), Blocks.f_50069_.m_49966_());
        level.m_46597_(lower, wire.m_49966_());
        level.m_46597_(upper, wire.m_49966_());

        // Both directions are checked because each wire finds its neighbor on its own.
        helper.m_246336_(upper.equals(wire.wireNeighbor(level, lower, Direction.EAST)), "Wire must climb one block");
        helper.m_246336_(lower.equals(wire.wireNeighbor(level, upper, Direction.WEST)), "Step connection must be reciprocal");

        // Stone directly above the lower wire acts as a ceiling over the diagonal path.
        level.m_46597_(lower.m_7494_(), Blocks.f_50069_.m_49966_());
        helper.m_246336_(wire.wireNeighbor(level, lower, Direction.EAST) == null, "Ceiling must block climbing wire");

        // Taking away the stone under lower must make that wire break by itself.
        level.m_7471_(lower.m_7495_(), false);
        helper.m_246336_(level.m_8055_(lower).m_60795_(), "Wire must drop when support disappears");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177042_ = 60)
    public static void highLowCircuit(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        SplendidingConfig config = ConfigHelper.configHolder.get();
        int originalRarity = config.highPotentialChunkRarity;
        BlockPos first = null;
        int rarity = 0;
        // Tries rarities 2 to 64 and x offsets 4 to 26 until a start block lies in a chunk whose
        // high-potential status differs from the chunk of the block four east. The circuit needs
        // one high end and one low end. Chunk coordinates are block x and z shifted right by 4, so
        // block x 35 falls in chunk 2. The outer loop stops once first is set.
        for (int candidateRarity = 2; candidateRarity <= 64 && first == null; candidateRarity++) {
            for (int offset = 4; offset < 27; offset++) {
                BlockPos candidate = helper.m_177449_(new BlockPos(offset, 2, 16));
                BlockPos end = candidate.m_122030_(4);
                boolean startHigh = HighPotentialChunks.isHighPotentialChunk(level.m_7328_(), level.m_46472_(),
                        candidate.m_123341_() >> 4, candidate.m_123343_() >> 4, candidateRarity);
                boolean endHigh = HighPotentialChunks.isHighPotentialChunk(level.m_7328_(), level.m_46472_(),
                        end.m_123341_() >> 4, end.m_123343_() >> 4, candidateRarity);
                if (startHigh != endHigh) {
                    first = candidate;
                    rarity = candidateRarity;
                    break;
                }
            }
        }
        helper.m_246336_(first != null, "Test arena must contain a high/low boundary");

        // The found rarity goes into the shared config so the placed blocks see the same high/low
        // layout found above; originalRarity keeps the old value to put back.
        config.highPotentialChunkRarity = rarity;
        BlockPos finalFirst = first;
        SourceWireBlock wire = RegisterBlock.SOURCE_WIRE.get();
        BlockState stake = ((GroundingStakeBlock) RegisterBlock.GROUNDING_STAKE.get()).m_49966_()
                .m_61124_(GroundingStakeBlock.f_52588_, Direction.UP);
        try {
            // Stakes go at offsets 0 and 4 and wire at offsets 1 to 3, each on its own stone
            // block, so each end is grounded in a chunk of different potential.
            for (int offset = 0; offset <= 4; offset++) {
                BlockPos position = finalFirst.m_122030_(offset);
                level.m_46597_(position.m_7495_(), Blocks.f_50069_.m_49966_());
                BlockState state = offset == 0 || offset == 4 ? stake : wire.m_49966_();
                level.m_46597_(position, state);
            }
        } catch (RuntimeException e) {
            config.highPotentialChunkRarity = originalRarity;
            throw e;
        }

        // After 5 ticks every wire at offsets 1 to 3 must carry power. The middle wire at offset 2
        // is then removed, which splits the circuit in two.
        helper.m_177306_(5L, () -> {
            try {
                for (int offset = 1; offset <= 3; offset++) {
                    BlockPos position = finalFirst.m_122030_(offset);
                    helper.m_246336_(level.m_8055_(position).m_61143_(SourceWireBlock.POWER) > 0,
                            "Connected high/low circuit must activate");
                }

                level.m_7471_(finalFirst.m_122030_(2), false);
            } catch (RuntimeException e) {
                config.highPotentialChunkRarity = originalRarity;
                throw e;
            }
        });
        // By tick 10 the wires at offsets 1 and 3 each touch only one stake and must have no
        // power. The finally block restores the rarity whether these checks pass or fail.
        helper.m_177306_(10L, () -> {
            try {
                helper.m_246336_(level.m_8055_(finalFirst.m_122029_()).m_61143_(SourceWireBlock.POWER) == 0,
                        "Disconnected left half must turn off");
                helper.m_246336_(level.m_8055_(finalFirst.m_122030_(3)).m_61143_(SourceWireBlock.POWER) == 0,
                        "Disconnected right half must turn off");
            } finally {
                config.highPotentialChunkRarity = originalRarity;
            }
            helper.m_177412_();
        });
    }
}
