/*
 * Immutable record of one block conversion made by spread rules. The base constructor is
 * protected, so only Pre and Post are ever posted, and listeners read the level, position, old and
 * new states and the spread type from them. A listener that cancels Pre stops the swap, while Post
 * can only react to it.
 */
package org.prisalor.rottenruins.api.infection.event;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * 方块按扩散规则转化时发布：{@link Pre} 在替换前（可取消），{@link Post} 在替换后。
 */
public class BlockSpreadEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState oldState;
    private final BlockState newState;
    private final ResourceLocation spreadType;

    /**
     * Protected, so the base class is never posted on its own.
     */
    protected BlockSpreadEvent(Level level, BlockPos pos, BlockState oldState, BlockState newState,
                               ResourceLocation spreadType) {
        this.level = level;
        this.pos = pos;
        this.oldState = oldState;
        this.newState = newState;
        this.spreadType = spreadType;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getOldState() {
        return oldState;
    }

    public BlockState getNewState() {
        return newState;
    }

    public ResourceLocation getSpreadType() {
        return spreadType;
    }

    /** 取消后方块保持原样。 */
    @Cancelable
    public static class Pre extends BlockSpreadEvent {
        public Pre(Level level, BlockPos pos, BlockState oldState, BlockState newState,
                   ResourceLocation spreadType) {
            super(level, pos, oldState, newState, spreadType);
        }
    }

    /**
     * Posted after the swap and not cancelable; newState is already in the world when listeners
     * see it.
     */
    public static class Post extends BlockSpreadEvent {
        public Post(Level level, BlockPos pos, BlockState oldState, BlockState newState,
                    ResourceLocation spreadType) {
            super(level, pos, oldState, newState, spreadType);
        }
    }
}
