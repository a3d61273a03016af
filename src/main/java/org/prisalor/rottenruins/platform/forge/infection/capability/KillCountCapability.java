/*
 * A non-negative kill counter with an on/off switch. addKill is the only method that checks the
 * switch, and the tag from serializeNBT is also what AbstractCapability sends to clients.
 */
package org.prisalor.rottenruins.platform.forge.infection.capability;

import net.minecraft.nbt.CompoundTag;

/**
 * Kills made by an infected mob. Saved as {killCount:int, enabled:bool}, the layout older saves
 * already hold under infcore:kill_count.
 */
public class KillCountCapability extends AbstractCapability<KillCountCapability> {
    private static final String KILL_COUNT = "killCount";
    private static final String ENABLED = "enabled";

    private int killCount;
    /** A disabled counter ignores addKill, but setKillCount still writes through. */
    private boolean enabled = true;

    public int getKillCount() {
        return killCount;
    }

    public void setKillCount(int killCount) {
        // Negative values are clamped to zero: setKillCount(-5) stores 0.
        this.killCount = Math.max(0, killCount);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Adds one kill when enabled; returns whether it counted. */
    public boolean addKill() {
        if (!enabled) {
            return false;
        }
        killCount++;
        return true;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(KILL_COUNT, killCount);
        tag.m_128379_(ENABLED, enabled);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Stored negative values are clamped the same way as in setKillCount.
        killCount = Math.max(0, tag.m_128451_(KILL_COUNT));
        // A tag without the flag (written before it existed) keeps counting.
        enabled = !tag.m_128441_(ENABLED) || tag.m_128471_(ENABLED);
    }
}
