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

    /**
     * With no arguments, this queries the chunk containing the source position. With two integers,
     * they are chunk coordinates, not block coordinates.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("rotten_ruins")
                .then(Commands.literal("high_potential")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            // containing floors each axis. For example, a source at x = -0.5 falls
                            // in block -1 and therefore chunk -1, not chunk 0.
                            BlockPos pos = BlockPos.containing(ctx.getSource().getPosition());
                            ChunkPos chunk = new ChunkPos(pos);
                            return query(ctx.getSource(), chunk.x, chunk.z);
                        })
                        .then(Commands.argument("chunkX", IntegerArgumentType.integer())
                                .then(Commands.argument("chunkZ", IntegerArgumentType.integer())
                                        .executes(ctx -> query(
                                                ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "chunkX"),
                                                IntegerArgumentType.getInteger(ctx, "chunkZ")
                                        ))))));
    }

    private static int query(CommandSourceStack source, int chunkX, int chunkZ) {
        boolean highPotential = HighPotentialChunks.isHighPotentialChunk(source.getLevel(), chunkX, chunkZ);
        source.sendSuccess(
                () -> Component.literal("区块 (" + chunkX + ", " + chunkZ + ") "
                        + (highPotential ? "是高势区" : "不是高势区")),
                false
        );
        // A result of 1 or 0 lets execute if/store test whether the chunk is a high-potential
        // chunk.
        return highPotential ? 1 : 0;
    }
}
