// Stand-in for Minecraft's MapColor: a map colour id and its RGB value.
package net.minecraft.world.level.material;

/**
 * Only eight colours exist here; Minecraft's MapColor defines many more, each reachable by its id.
 */
public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0);
    /** GRASS */
    public static final MapColor f_283824_ = new MapColor(1, 8368696);
    /** SAND */
    public static final MapColor f_283761_ = new MapColor(2, 16247203);
    /** STONE */
    public static final MapColor f_283947_ = new MapColor(11, 7368816);
    /** WATER */
    public static final MapColor f_283864_ = new MapColor(12, 4210943);
    /** WOOD */
    public static final MapColor f_283825_ = new MapColor(13, 9402184);
    /** DIRT */
    public static final MapColor f_283762_ = new MapColor(10, 9923917);
    /** COLOR_RED */
    public static final MapColor f_283913_ = new MapColor(28, 10040115);

    public final int f_283805_;
    public final int f_283871_;

    public MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
    }
}
