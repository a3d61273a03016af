/*
 * Stores a player's anomaly progress and the damage waiting to be applied, and produces two NBT
 * forms: the full save with idle counts, and a progress-only snapshot for client sync. The server
 * calls takeSyncData to get a snapshot only when progress changed since the last one, and the
 * client applies it with applySyncData. Types with zero progress are left out of both forms.
 */
package org.prisalor.rottenruins.overworld.registry.capability.anomaly;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.core.anomaly.AnomalyState;
import org.prisalor.rottenruins.overworld.registry.capability.base.AbstractCapability;
import org.prisalor.rottenruins.overworld.registry.capability.base.IModCapability;
import org.prisalor.rottenruins.platform.forge.anomaly.AnomalyDamageInbox;

/**
 * 玩家身上的异常进度：每种类型的进度与空闲计数、各攻击者的命中窗口，以及等待玩家刻结算的伤害。
 */
public class AnomalyCapability extends AbstractCapability<AnomalyCapability> implements IModCapability {
    /** 每种异常攒满所需的进度。 */
    public static final int MAX_PROGRESS = 10;

    private static final String PROGRESS = "progress";
    private static final String IDLE = "idle";

    /**
     * The limit function gives every anomaly type the same cap of MAX_PROGRESS.
     */
    private final AnomalyState<AnomalyType> state = new AnomalyState<>(AnomalyType.class, type -> MAX_PROGRESS);
    private final AnomalyDamageInbox damageInbox = new AnomalyDamageInbox();
    /** 服务端最近一次同步给客户端的快照。 */
    private CompoundTag lastSynced = new CompoundTag();

    public AnomalyState<AnomalyType> state() {
        return state;
    }

    public AnomalyDamageInbox damageInbox() {
        return damageInbox;
    }

    /** 累计进度；返回是否攒满。 */
    public boolean addProgress(LivingEntity entity, AnomalyType type, int amount) {
        // The result comes straight from the state, true once the type has reached its cap.
        return state.add(type, amount);
    }

    /** 客户端收到的进度快照：整体替换本地进度。 */
    public void applySyncData(CompoundTag tag) {
        // Clearing first makes the snapshot a full replacement of the local state.
        state.clear();
        deserializeNBT(tag);
    }

    /** 进度自上次同步后有变化时返回新快照（只含进度）并记下，否则返回 null。 */
    public CompoundTag takeSyncData() {
        // Idle counts are left out, so a change in idle ticks alone never causes a resend. If
        // progress stays the same while idle goes from 3 to 4, this returns null.
        CompoundTag now = write(false);
        if (now.equals(lastSynced)) return null;
        lastSynced = now;
        return now;
    }

    @Override
    public CompoundTag serializeNBT() {
        return write(true);
    }

    private CompoundTag write(boolean withIdle) {
        CompoundTag tag = new CompoundTag();
        for (AnomalyType type : AnomalyType.values()) {
            // Zero-progress types are skipped, so a fully clear state writes an empty tag.
            if (state.get(type) == 0) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_(PROGRESS, state.get(type));
            if (withIdle) entry.m_128405_(IDLE, state.idleTicks(type));
            tag.m_128365_(type.name(), entry);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        for (AnomalyType type : AnomalyType.values()) {
            // A missing type entry reads as an empty tag, and its progress and idle read as 0, so
            // every type is restored to a defined value.
            CompoundTag entry = nbt.m_128469_(type.name());
            state.restore(type, entry.m_128451_(PROGRESS), entry.m_128451_(IDLE));
        }
    }
}
