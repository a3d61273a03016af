/*
 * Looks up block spread rules in the current InfectionRules snapshot, keyed by spread type and
 * block id, and applies them. A weighted target is picked and resolved to a registered block, then
 * offered to listeners as a Pre event; the block is placed and the change is announced as a Post
 * event. Block and id lookups and the event hooks go through InfectionRuntime's services.
 */
package org.prisalor.rottenruins.gameplay.infection.blockspread;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.api.infection.event.BlockSpreadEvent;
import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadEntry;
import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadTarget;
import org.prisalor.rottenruins.core.infection.rules.InfectionRules;
import org.prisalor.rottenruins.core.infection.rules.WeightedSelection;
import org.prisalor.rottenruins.gameplay.infection.InfectionRuntime;

/**
 * Block spread by the published infcore_blockspread rules: a block with a rule of the given type
 * turns into one of the rule's weighted targets.
 */
public final class BlockSpreadManager {
    private BlockSpreadManager() {
    }

    public static boolean hasSpreadRule(BlockState state, ResourceLocation type) {
        // Uses the state's block, so all states of one block share its rules.
        return hasSpreadRule(state.m_60734_(), type);
    }

    public static boolean hasSpreadRule(Block block, ResourceLocation type) {
        // Each call reads InfectionRules.current() afresh, so after a rule reload two calls may
        // answer differently.
        return entry(InfectionRules.current(), block, type) != null;
    }

    /** The targets of the block's rule of this type; empty when there is none. */
    public static List<BlockSpreadTarget> getSpreadTargets(Block block, ResourceLocation type) {
        BlockSpreadEntry entry = entry(InfectionRules.current(), block, type);
        return entry == null ? List.of() : entry.results();
    }

    /** Number of spread entries over all types. */
    public static int getEntryCount() {
        // Counts every entry regardless of type: two types with three blocks each give 6.
        return InfectionRules.current().spread().size();
    }

    public static boolean applySpread(ServerLevel level, BlockPos pos, ResourceLocation type) {
        return applySpread(level, pos, level.m_8055_(pos), type);
    }

    /**
     * Converts the block at pos. Returns false when there is no rule, no target can be picked or
     * resolved, or a listener cancels the Pre event.
     */
    public static boolean applySpread(ServerLevel level, BlockPos pos, BlockState state, ResourceLocation type) {
        BlockSpreadEntry entry = entry(InfectionRules.current(), state.m_60734_(), type);
        if (entry == null) {
            return false;
        }
        BlockSpreadTarget target = WeightedSelection.pick(entry.results(), BlockSpreadTarget::weight,
                level.f_46441_::m_188503_);
        // A null pick ends the spread with false and leaves the block untouched.
        if (target == null) {
            return false;
        }
        InfectionRuntime.Services services = InfectionRuntime.services();
        ResourceLocation targetId = ResourceLocation.m_135820_(target.target());
        // A null id is handled like an unknown block.
        Block block = targetId == null ? null : services.block(targetId);
        // Forge answers air for an unknown id; only a block registered under the id counts.
        if (block == null || !targetId.equals(services.blockId(block))) {
            return false;
        }
        // The replacement comes from m_49966_ of the target block alone; nothing of the old state
        // is carried over.
        BlockState newState = block.m_49966_();
        // beforeSpread answers false when a listener cancelled the spread.
        if (!services.beforeSpread(new BlockSpreadEvent.Pre(level, pos, state, newState, type))) {
            return false;
        }
        // Drops are taken from the old state at pos before it is replaced.
        if (entry.dropResources()) {
            Block.m_49950_(state, level, pos);
        }
        // A refused set ends with false and no Post event.
        if (!level.m_46597_(pos, newState)) {
            return false;
        }
        services.afterSpread(new BlockSpreadEvent.Post(level, pos, state, newState, type));
        return true;
    }

    private static BlockSpreadEntry entry(InfectionRules.Snapshot rules, Block block, ResourceLocation type) {
        // Keys are strings: a rule of type rotten_ruins:corruption for a block with id
        // minecraft:stone is found under the pair "rotten_ruins:corruption", "minecraft:stone". A
        // block with no id has no rule.
        ResourceLocation id = InfectionRuntime.services().blockId(block);
        return id == null ? null : rules.spread().get(type.toString(), id.toString());
    }
}
