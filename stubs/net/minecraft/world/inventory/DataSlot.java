// Stand-in for Minecraft's DataSlot: one synced int of a menu, remembering the last value it reported.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    /** forContainer */
    public static DataSlot m_39401_(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int m_6501_() { return data.m_6413_(index); }
            @Override public void m_6422_(int value) { data.m_8050_(index, value); }
        };
    }

    /** get */
    public abstract int m_6501_();
    /** set */
    public abstract void m_6422_(int value);

    /** checkAndClearUpdateFlag: whether the value changed since the last check */
    public boolean m_39409_() {
        int value = m_6501_();
        boolean changed = value != prevValue;
        prevValue = value;
        return changed;
    }
}
