/*
 * Base for capabilities that save their state to an NBT compound and load it back.
 */
package org.prisalor.rottenruins.overworld.registry.capability.base;

import net.minecraft.nbt.CompoundTag;

public abstract class AbstractCapability<T extends AbstractCapability<T>> {

    public abstract CompoundTag serializeNBT();

    public abstract void deserializeNBT(CompoundTag nbt);
}
