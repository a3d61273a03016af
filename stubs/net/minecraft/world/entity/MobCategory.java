// Stand-in for Minecraft's MobCategory: the spawn categories with their serialized names.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Names only; Minecraft's categories also carry spawn caps.
     */
    MONSTER("monster"), CREATURE("creature"), AMBIENT("ambient"), AXOLOTLS("axolotls"),
    UNDERGROUND_WATER_CREATURE("underground_water_creature"), WATER_CREATURE("water_creature"), WATER_AMBIENT("water_ambient"), MISC("misc");

    private final String name;

    MobCategory(String name) {
        this.name = name;
    }

    /** getName */
    public String m_21607_() { return name; }
}
