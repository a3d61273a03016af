// Stand-in for Minecraft's SavedData: named level data with a dirty flag and an NBT save hook.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /**
     * There is no isDirty or file save, unlike Minecraft.
     */
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { m_77760_(true); }

    /** setDirty(dirty) */
    public void m_77760_(boolean dirty) { this.dirty = dirty; }

}
