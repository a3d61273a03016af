/*
 * Caches the latest `CompoundTag` per dimension and id in two levels of concurrent maps. A put
 * replaces the entry, and a get returns null when either level is missing. Nothing removes
 * entries, so data stays cached until it is overwritten.
 */
package org.prisalor.rottenruins.platform.minecraft.infection.worlddata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Client-side cache of world data the server synced (PacketSyncWorldData), per dimension and id.
 */
public final class WorldDataRegistry {
    /**
     * The outer map is keyed by dimension and the inner one by id. Both are `ConcurrentHashMap`,
     * so puts and gets from different threads need no lock.
     */
    private static final Map<ResourceKey<Level>, Map<ResourceLocation, CompoundTag>> CLIENT_DATA =
            new ConcurrentHashMap<>();

    private WorldDataRegistry() {
    }

    /** The latest data replaces what was cached under the same dimension and id. */
    public static void putClientData(ResourceKey<Level> dimension, ResourceLocation id, CompoundTag data) {
        // `computeIfAbsent` creates a dimension's inner map on its first put.
        CLIENT_DATA.computeIfAbsent(dimension, key -> new ConcurrentHashMap<>()).put(id, data);
    }

    @Nullable
    public static CompoundTag getClientData(ResourceKey<Level> dimension, ResourceLocation id) {
        Map<ResourceLocation, CompoundTag> byId = CLIENT_DATA.get(dimension);
        // A dimension that was never written gives null, the same as an unknown id.
        return byId == null ? null : byId.get(id);
    }
}
