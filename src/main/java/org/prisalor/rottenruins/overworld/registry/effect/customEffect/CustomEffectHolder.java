/*
 * Stores the custom effects on one entity as an insertion-ordered map from effect id to instance,
 * with at most one instance per id, and tracks a dirty flag. put, remove and clear set the flag
 * only when something actually changed, while deserializeNBT always sets it; clearDirty and
 * readSnapshot reset it. Serialisation writes the instances in insertion order as one list under
 * NBT_KEY and reads them back through CustomEffectInstance.load.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.overworld.registry.capability.base.AbstractCapability;
import org.prisalor.rottenruins.overworld.registry.capability.base.IModCapability;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义药水效果挂载能力：列表 {@code id -> instance}。
 * <p>
 * <b>同种效果同一实体只能有一份</b> —— put 新实例时若已存在同种效果，只做等级/时长的
 * 上限兼容叠加（取更大者），而不是多开并存。
 */
public class CustomEffectHolder extends AbstractCapability<CustomEffectHolder>
implements IModCapability {

    /** NBT中列表的名字。 */
    public static final String NBT_KEY = "RottenRuinsCustomEffects";

    /** 核心数据：效果 id → 效果实例，保持添加顺序。*/
    private final Map<ResourceLocation, CustomEffectInstance> effects = new LinkedHashMap<>();
    /* 脏标记：数据是否有变化。*/
    private boolean dirty;

    // 查询 //

    public @Nullable CustomEffectInstance get(@Nullable CustomEffectBase effect) {
        // Looks up by the effect's id, not by object identity, so any effect sharing that id finds
        // the entry.
        return effect == null ? null : effects.get(effect.getId());
    }

    public boolean has(@Nullable CustomEffectBase effect) {
        return get(effect) != null;
    }

    /** 所有效果实例，仅供遍历读取。 */
    public @NotNull Collection<CustomEffectInstance> all() {
        // A read-only view backed by the map, so it reflects later puts and removes. Changing the
        // holder while iterating this view makes the backing map's fail-fast iterator throw
        // ConcurrentModificationException.
        return Collections.unmodifiableCollection(effects.values());
    }

    public boolean isEmpty() {
        return effects.isEmpty();
    }

    public int size() {
        return effects.size();
    }

    // 添加 //

    /**
     * 添加/合并 一个状态。始终保持每种效果只有<b>一份实例</b>：
     * <ul>
     *   <li>该效果尚未存在 → 直接放入，返回 true</li>
     *   <li>该效果已存在 → 仅做上限兼容叠加（等级取较大者、时长/永久取较大者、环境标记取新值），返回 false</li>
     * </ul>
     * 不同效果之间毫无影响、互相独立组合。
     */
    public boolean put(@NotNull CustomEffectInstance instance) {
        ResourceLocation id = instance.getEffect().getId();
        CustomEffectInstance existing = effects.get(id);
        if (existing == null) {
            // The passed object itself is stored, so later changes the caller makes to it show up
            // in the holder.
            effects.put(id, instance);
            dirty = true;
            return true;
        }
        // When the id is already present, the stored instance absorbs the new one in place and the
        // argument is discarded. The flag is set only if upgrade reports a change.
        if (existing.upgrade(instance)) {
            dirty = true;
        }
        return false;
    }

    /** 移除某种效果。 */
    public @Nullable CustomEffectInstance remove(@Nullable CustomEffectBase effect) {
        if (effect == null) {
            return null;
        }
        CustomEffectInstance removed = effects.remove(effect.getId());
        if (removed != null) {
            dirty = true;
        }
        return removed;
    }

    /** 清空全部效果，返回被移除的实例列表。 */
    public @NotNull List<CustomEffectInstance> clear() {
        if (effects.isEmpty()) {
            // When there is nothing to clear, this returns an immutable empty list and leaves the
            // flag alone. Otherwise the returned list is a fresh copy.
            return List.of();
        }
        List<CustomEffectInstance> removed = new ArrayList<>(effects.values());
        effects.clear();
        dirty = true;
        return removed;
    }

    // 脏标记 //

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    // 序列化 //

    /** 序列化为 NBT；没有效果时返回空标签。 */
    @Override
    public @NotNull CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // An empty holder produces a tag without NBT_KEY, which deserializeNBT reads back as
        // empty.
        if (effects.isEmpty()) {
            return tag;
        }
        ListTag list = new ListTag();
        for (CustomEffectInstance instance : effects.values()) {
            list.add(instance.save());
        }
        tag.m_128365_(NBT_KEY, list);
        return tag;
    }

    @Override
    public void deserializeNBT(@NotNull CompoundTag nbt) {
        // Existing entries are dropped first, so the tag fully replaces the state instead of
        // merging into it.
        effects.clear();
        // 9 = 列表标签，10 = 复合标签
        if (nbt.m_128425_(NBT_KEY, 9)) {
            // Entries whose id is not registered come back null and are skipped. When two entries
            // share one id, the later one is kept.
            ListTag list = nbt.m_128437_(NBT_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                CustomEffectInstance instance = CustomEffectInstance.load(list.m_128728_(i));
                if (instance != null) {
                    effects.put(instance.getEffect().getId(), instance);
                }
            }
        }
        // Set even when the tag held nothing, so every load counts as a change.
        dirty = true;
    }

    /**
     * 从快照覆盖本地状态。覆盖是整体替换，解析后立刻清除脏标记。
     */
    public void readSnapshot(@NotNull CompoundTag nbt) {
        deserializeNBT(nbt);
        // Unlike deserializeNBT, this leaves the holder clean afterwards.
        dirty = false;
    }
}
