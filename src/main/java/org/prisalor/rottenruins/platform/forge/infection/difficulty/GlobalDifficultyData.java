/*
 * SavedData holding one difficulty id. load keeps the default field value when the stored id is
 * unknown. setDifficulty checks the id against DifficultyType, stores the canonical id, marks the
 * data for saving and broadcasts it. m_7176_ writes the id back as a string.
 */
package org.prisalor.rottenruins.platform.forge.infection.difficulty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.prisalor.rottenruins.api.infection.difficulty.DifficultyType;
import org.prisalor.rottenruins.platform.forge.infection.network.NetworkHelper;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncDifficulty;

/**
 * The one infection difficulty of the world, kept in the overworld's saved data as
 * {difficulty:"infcore:normal"}.
 */
public class GlobalDifficultyData extends SavedData {
    private static final String DIFFICULTY = "difficulty";

    /**
     * The default for a fresh world, and for load when the stored id matches no DifficultyType.
     */
    private ResourceLocation currentDifficulty = DifficultyType.NORMAL.getId();

    public GlobalDifficultyData() {
    }

    /** An unknown or missing id reads as NORMAL. */
    public static GlobalDifficultyData load(CompoundTag tag) {
        GlobalDifficultyData data = new GlobalDifficultyData();
        DifficultyType type = DifficultyType.byId(ResourceLocation.m_135820_(tag.m_128461_(DIFFICULTY)));
        if (type != null) {
            // type.getId() is stored rather than the parsed id, so this field always holds an id
            // that DifficultyType knows.
            data.currentDifficulty = type.getId();
        }
        return data;
    }

    public ResourceLocation getCurrentDifficulty() {
        return currentDifficulty;
    }

    /**
     * Refuses ids that name no difficulty. A change is saved and sent to every player.
     */
    public boolean setDifficulty(ServerLevel overworld, ResourceLocation difficulty) {
        DifficultyType type = DifficultyType.byId(difficulty);
        if (type == null) {
            return false;
        }
        // Setting the current difficulty again still saves, broadcasts and returns true.
        currentDifficulty = type.getId();
        m_77762_();
        // Sent to every player on the overworld's server, not only to that level's players.
        NetworkHelper.sendToAll(overworld.m_7654_(), new PacketSyncDifficulty(currentDifficulty));
        return true;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_(DIFFICULTY, currentDifficulty.toString());
        return tag;
    }
}
