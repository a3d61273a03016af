/*
 * Contract for a mod capability whose state round-trips through an NBT compound.
 */
package org.prisalor.rottenruins.overworld.registry.capability.base;

import net.minecraft.nbt.CompoundTag;

public interface IModCapability {
    
    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag nbt);
}
