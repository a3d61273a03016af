// Stand-in for Minecraft's ContainerData: indexed int values a menu keeps in step with its screen.
package net.minecraft.world.inventory;

public interface ContainerData {
    /** get */
    int m_6413_(int index);
    /** set */
    void m_8050_(int index, int value);
    /** getCount */
    int m_6499_();
}
