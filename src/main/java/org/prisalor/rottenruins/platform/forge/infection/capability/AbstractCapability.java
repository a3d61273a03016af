/*
 * Gives every infection capability a sync tag that defaults to its full saved tag, so saves and
 * client sync share one format unless getSyncData and readSyncData are overridden together.
 */
package org.prisalor.rottenruins.platform.forge.infection.capability;

import net.minecraft.nbt.CompoundTag;

/**
 * Base of the infection capabilities: saved as a CompoundTag, and synced to the client with the
 * same tag unless a subclass sends less.
 */
public abstract class AbstractCapability<T extends AbstractCapability<T>> implements IModCapability {

    /** The tag PacketSyncCapability carries to the client. */
    public CompoundTag getSyncData() {
        return serializeNBT();
    }

    /** Applies a tag built by getSyncData on the client copy. */
    public void readSyncData(CompoundTag tag) {
        deserializeNBT(tag);
    }
}
