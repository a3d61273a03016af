/*
 * Stores story memory in the player's persistent data under a PlayerPersisted compound, with
 * flags, previous values, cooldowns and the list of owned once keys nested under STATE_KEY. Each
 * once key's consumed value sits directly in PlayerPersisted instead, so load reads that level
 * back and copy transfers those entries one by one. save rebuilds the nested maps on every call.
 */
package org.prisalor.rottenruins.platform.forge.story;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.core.story.StoryMemory;

/**
 * 将引擎纯数据投影到 persistent-data 命名空间。
 */
public final class StoryMemoryStore {

    private static final String STATE_KEY = "rotten_ruins:story_state";

    private StoryMemoryStore() {}

    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // The compound is created before it is returned, so later writes land in the stored data.
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", new CompoundTag());
        return root.m_128469_("PlayerPersisted");
    }

    public static StoryMemory load(Player player) {
        CompoundTag root = persisted(player);
        if (!root.m_128441_(STATE_KEY)) root.m_128365_(STATE_KEY, new CompoundTag());
        CompoundTag tag = root.m_128469_(STATE_KEY);
        Map<String, Boolean> flags = new HashMap<>();
        Map<String, Boolean> once = new HashMap<>();
        Map<String, String> previous = new HashMap<>();
        Map<String, Long> cooldowns = new HashMap<>();
        CompoundTag flagsTag = tag.m_128469_("flags");
        CompoundTag previousTag = tag.m_128469_("previous");
        CompoundTag cooldownTag = tag.m_128469_("cooldowns");
        for (String key : flagsTag.m_128431_()) flags.put(key, flagsTag.m_128471_(key));
        for (String key : previousTag.m_128431_()) previous.put(key, previousTag.m_128461_(key));
        for (String key : cooldownTag.m_128431_()) cooldowns.put(key, cooldownTag.m_128454_(key));
        // once is filled from every key directly in PlayerPersisted, the level where save writes
        // consumed once values, so other entries at that level are read as well.
        for (String key : root.m_128431_()) once.put(key, root.m_128471_(key));
        return new StoryMemory(flags, previous, cooldowns, once, tag.m_128469_("once_keys").m_128431_());
    }

    public static void save(Player player, StoryMemory memory) {
        CompoundTag root = persisted(player);
        CompoundTag tag = root.m_128469_(STATE_KEY);
        CompoundTag flags = new CompoundTag();
        CompoundTag previous = new CompoundTag();
        CompoundTag cooldowns = new CompoundTag();
        CompoundTag ownedOnceKeys = new CompoundTag();
        memory.flags().forEach(flags::m_128379_);
        memory.previous().forEach(previous::m_128359_);
        memory.cooldowns().forEach(cooldowns::m_128356_);
        // Only once keys recorded in memory are written: each is listed under once_keys and its
        // consumed state goes to the top level.
        for (String key : memory.recordedOnceKeys()) {
            ownedOnceKeys.m_128379_(key, true);
            root.m_128379_(key, memory.consumed(key));
        }
        tag.m_128365_("flags", flags);
        tag.m_128365_("previous", previous);
        tag.m_128365_("cooldowns", cooldowns);
        tag.m_128365_("once_keys", ownedOnceKeys);
        root.m_128365_(STATE_KEY, tag);
    }

    public static void copy(Player source, Player clone, Set<String> onceKeys) {
        CompoundTag from = source.getPersistentData().m_128469_("PlayerPersisted");
        CompoundTag to = clone.getPersistentData().m_128469_("PlayerPersisted");
        if (from.m_128441_(STATE_KEY)) to.m_128365_(STATE_KEY, from.m_128469_(STATE_KEY).m_6426_());
        // Keys in the saved once_keys list carry over with their top-level values; the
        // opening-story flag and each non-empty key in onceKeys are copied too when the source has
        // them.
        for (String key : from.m_128469_(STATE_KEY).m_128469_("once_keys").m_128431_()) {
            if (from.m_128441_(key)) to.m_128379_(key, from.m_128471_(key));
        }
        if (from.m_128441_("rotten_ruins:opening_story_seen"))
            to.m_128379_("rotten_ruins:opening_story_seen", from.m_128471_("rotten_ruins:opening_story_seen"));
        for (String key : onceKeys) if (!key.isEmpty() && from.m_128441_(key)) to.m_128379_(key, from.m_128471_(key));
        // Storing to back under PlayerPersisted keeps the copied entries in the clone's data.
        clone.getPersistentData().m_128365_("PlayerPersisted", to);
    }
}
