// Stand-in for Minecraft's BoundingBox: an inclusive box of block coordinates.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * Inverted bounds stay as given; Minecraft reports them and reorders each axis.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** minX */
    public int m_162395_() { return minX; }
    /** minY */
    public int m_162396_() { return minY; }
    /** minZ */
    public int m_162398_() { return minZ; }
    /** maxX */
    public int m_162399_() { return maxX; }
    /** maxY */
    public int m_162400_() { return maxY; }
    /** maxZ */
    public int m_162401_() { return maxZ; }
}
