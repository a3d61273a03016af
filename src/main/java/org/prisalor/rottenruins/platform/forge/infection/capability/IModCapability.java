/*
 * Marker interface for capabilities that save and load their state as a CompoundTag.
 */
package org.prisalor.rottenruins.platform.forge.infection.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface IModCapability extends INBTSerializable<CompoundTag> {
}
