// Stand-in for Minecraft's BlockSetType: a named set of door/button/plate behaviours (only the name and hand-opening here).
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name, boolean canOpenByHand) {
    /** OAK */
    public static final BlockSetType f_271198_ = new BlockSetType("oak", true);
    /** STONE */
    public static final BlockSetType f_271479_ = new BlockSetType("stone", true);
}
