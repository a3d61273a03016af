/*
 * Connects the platform-neutral infection runtime to Forge. Entity and block ids are looked up in
 * the Forge registries, and spread and evolution events are posted on the Forge event bus.
 * Difficulty is kept in one saved-data object. Each difficulty call fetches that object afresh
 * through data(level), which reaches it through the level's server rather than the level itself,
 * so every dimension reads and writes the same record.
 */
package org.prisalor.rottenruins.platform.forge.infection;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.api.infection.event.BlockSpreadEvent;
import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.gameplay.infection.InfectionRuntime;
import org.prisalor.rottenruins.platform.forge.infection.difficulty.GlobalDifficultyData;

public final class ForgeInfectionServices implements InfectionRuntime.Services {
    /**
     * Saved-data key for the difficulty record. Changing it makes the lookup miss difficulty
     * already saved in a world, and a fresh record is created instead.
     */
    private static final String DATA_NAME = "infcore_global_difficulty";

    @Override
    public ResourceLocation entityId(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    @Override
    public EntityType<?> entity(ResourceLocation id) {
        return ForgeRegistries.ENTITY_TYPES.getValue(id);
    }

    @Override
    public ResourceLocation blockId(Block block) {
        return ForgeRegistries.BLOCKS.getKey(block);
    }

    @Override
    public Block block(ResourceLocation id) {
        return ForgeRegistries.BLOCKS.getValue(id);
    }

    @Override
    public boolean beforeSpread(BlockSpreadEvent.Pre event) {
        // Forge's post returns true when a listener cancelled the event, so the spread may go on
        // only when it returns false.
        return !MinecraftForge.EVENT_BUS.post(event);
    }

    @Override
    public void afterSpread(BlockSpreadEvent.Post event) {
        // Posted only to inform listeners: the result of post is ignored, so cancelling this event
        // has no effect.
        MinecraftForge.EVENT_BUS.post(event);
    }

    @Override
    public void afterEvolution(EntityEvolveEvent event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    // Difficulty is stored globally in the overworld's saved data
    private static GlobalDifficultyData data(ServerLevel level) {
        // m_164861_ is given a loader, a constructor and the key, so it loads the stored record
        // under DATA_NAME or creates a new one. The level passed in only serves to reach the
        // server.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                GlobalDifficultyData::load,
                GlobalDifficultyData::new,
                DATA_NAME
        );
    }

    @Override
    public ResourceLocation difficulty(ServerLevel level) {
        return data(level).getCurrentDifficulty();
    }

    @Override
    public boolean changeDifficulty(ServerLevel level, ResourceLocation difficulty) {
        // The level handed to setDifficulty is taken from the server the same way as in
        // data(level), not the caller's level. Its boolean result is returned unchanged.
        return data(level).setDifficulty(level.m_7654_().m_129783_(), difficulty);
    }
}
