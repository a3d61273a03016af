/*
 * Adds a rotten_ruins high_potential subcommand that asks HighPotentialChunks whether a chunk in
 * the source's level is high-potential and reports the answer as text. With no arguments it uses
 * the chunk that holds the source's position; with chunkX and chunkZ it uses those chunk
 * coordinates directly. Both forms go through query, which returns 1 or 0 as the command result.
 */
package org.prisalor.rottenruins.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

public final class HighPotentialCommand {

    private HighPotentialCommand() {
    }

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("rotten_ruins")
                .then(Commands.m_82127_("high_potential")
                        .requires(source -> source.m_6761_(2))
                        .executes(ctx -> {
                            // The position becomes a block position and then a chunk, so every
                            // point in a 16-block-wide column maps to the same chunk; block x 37
                            // gives chunk x 2.
                            BlockPos pos = BlockPos.m_274446_(ctx.getSource().m_81371_());
                            ChunkPos chunk = new ChunkPos(pos);
                            return query(ctx.getSource(), chunk.f_45578_, chunk.f_45579_);
                        })
                        .then(Commands.m_82129_("chunkX", IntegerArgumentType.integer())
                                .then(Commands.m_82129_("chunkZ", IntegerArgumentType.integer())
                                        .executes(ctx -> query(
                                                ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "chunkX"),
                                                IntegerArgumentType.getInteger(ctx, "chunkZ")
                                        ))))));
    }

    private static int query(CommandSourceStack source, int chunkX, int chunkZ) {
        boolean highPotential = HighPotentialChunks.isHighPotentialChunk(source.m_81372_(), chunkX, chunkZ);
        source.m_288197_(
                () -> Component.m_237113_("区块 (" + chunkX + ", " + chunkZ + ") "
                        + (highPotential ? "是高势区" : "不是高势区")),
                false
        );
        // The result mirrors the text answer, 1 for high-potential and 0 otherwise.
        return highPotential ? 1 : 0;
    }
}
