// Stand-in for Minecraft's WoodType: a named wood kind and its block set.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    /** OAK */
    public static final WoodType f_61830_ = new WoodType("oak", BlockSetType.f_271198_);
}
