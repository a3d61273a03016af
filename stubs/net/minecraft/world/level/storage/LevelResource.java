// Stand-in for Minecraft's LevelResource: a named folder inside the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** DATAPACK_DIR */
    public static final LevelResource f_78180_ = new LevelResource("datapacks");
    /** ROOT */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) { this.id = id; }

    /** getId */
    public String m_78187_() { return id; }

    @Override public String toString() { return "/" + id; }
}
