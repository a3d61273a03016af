// Stand-in for Minecraft's PalettedContainer: a cubic grid of values (here the 4x4x4 biome cells of a section).
package net.minecraft.world.level.chunk;

public class PalettedContainer<T> implements PalettedContainerRO<T> {
    private final int edge;
    private final Object[] values;

    public PalettedContainer(int edge, T fill) {
        this.edge = edge;
        this.values = new Object[edge * edge * edge];
        java.util.Arrays.fill(values, fill);
    }

    private int index(int x, int y, int z) { return ((y & (edge - 1)) * edge + (z & (edge - 1))) * edge + (x & (edge - 1)); }

    @Override
    @SuppressWarnings("unchecked")
    public T m_63087_(int x, int y, int z) { return (T) values[index(x, y, z)]; }

    /** set */
    public void m_156470_(int x, int y, int z, T value) { values[index(x, y, z)] = value; }

}
