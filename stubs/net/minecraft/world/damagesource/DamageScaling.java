// Stand-in for Minecraft's DamageScaling: whether a damage type scales with difficulty.
package net.minecraft.world.damagesource;

/**
 * Not a StringRepresentable here, unlike Minecraft's, though it keeps the name method.
 */
public enum DamageScaling {
    NEVER("never"),
    WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"),
    ALWAYS("always");

    private final String id;

    DamageScaling(String id) {
        this.id = id;
    }

    /** getSerializedName */
    public String m_7912_() {
        return id;
    }
}
