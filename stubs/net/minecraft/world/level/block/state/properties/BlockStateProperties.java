// Stand-in for Minecraft's BlockStateProperties: the shared vanilla block-state properties this mod uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** WATERLOGGED */
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    /** FACING */
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61546_("facing", Direction.values());
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156949_("facing", Direction.Plane.HORIZONTAL);
    /** EAST_REDSTONE */
    public static final EnumProperty<RedstoneSide> f_61382_ = EnumProperty.m_61587_("east", RedstoneSide.class);
    /** NORTH_REDSTONE */
    public static final EnumProperty<RedstoneSide> f_61383_ = EnumProperty.m_61587_("north", RedstoneSide.class);
    /** SOUTH_REDSTONE */
    public static final EnumProperty<RedstoneSide> f_61384_ = EnumProperty.m_61587_("south", RedstoneSide.class);
    /** WEST_REDSTONE */
    public static final EnumProperty<RedstoneSide> f_61385_ = EnumProperty.m_61587_("west", RedstoneSide.class);
    /** DOUBLE_BLOCK_HALF */
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    /** AGE_25 */
    public static final IntegerProperty f_61411_ = IntegerProperty.m_61631_("age", 0, 25);
    /** POWER */
    public static final IntegerProperty f_61426_ = IntegerProperty.m_61631_("power", 0, 15);
}
