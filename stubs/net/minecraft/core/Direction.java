// Stand-in for Minecraft's Direction: the six block faces, their axes and planes.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d, opposite, data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, String name, AxisDirection ad, Axis axis, Vec3i normal) {
        this.data3d = data3d; this.opposite = opposite; this.data2d = data2d; this.name = name;
        this.axisDirection = ad; this.axis = axis; this.normal = normal;
    }

    /** getAxisDirection */ public AxisDirection m_122421_() { return axisDirection; }
    /** getOpposite */ public Direction m_122424_() { return values()[opposite]; }
    /** getClockWise (around Y) */
    public Direction m_122427_() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); }; }
    /** getCounterClockWise (around Y) */
    public Direction m_122428_() { return switch (this) { case NORTH -> WEST; case EAST -> NORTH; case SOUTH -> EAST; case WEST -> SOUTH; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); }; }
    /** getStepX */ public int m_122429_() { return normal.m_123341_(); }
    /** getStepY */ public int m_122430_() { return normal.m_123342_(); }
    /** getStepZ */ public int m_122431_() { return normal.m_123343_(); }
    /** getAxis */ public Axis m_122434_() { return axis; }
    /** toYRot */ public float m_122435_() { return (float) ((data2d & 3) * 90); }
    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }

    /** from2DDataValue */ public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % 4)]; }
    /** fromYRot */ public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    /** getRandom */ public static Direction m_235672_(RandomSource r) { return values()[r.m_188503_(6)]; }
    /** getNearest */
    public static Direction m_122372_(double x, double y, double z) {
        // Starting from negative infinity makes a zero vector give DOWN, the first face tried.
        // Minecraft starts from the smallest positive float and works in float precision, so it
        // gives NORTH for a zero vector.
        Direction best = NORTH; double max = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.normal.m_123341_() + y * d.normal.m_123342_() + z * d.normal.m_123343_();
            if (dot > max) { max = dot; best = d; }
        }
        return best;
    }

    /** Stand-in for Minecraft's Direction.Axis. */
    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String name) { this.name = name; }
        /** isHorizontal */ public boolean m_122479_() { return this != Y; }
        /** choose */ public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public String m_7912_() { return name; }
        @Override public boolean test(@Nullable Direction d) { return d != null && d.m_122434_() == this; }
        @Override public String toString() { return name; }
    }

    /** Stand-in for Minecraft's Direction.AxisDirection. */
    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        private final int step;
        /**
         * The step is stored but has no getter here, while Minecraft's AxisDirection returns it
         * through getStep.
         */
        AxisDirection(int step) { this.step = step; }
    }

    /** Stand-in for Minecraft's Direction.Plane. */
    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        /**
         * Only HORIZONTAL exists here; Minecraft also has VERTICAL, holding UP and DOWN.
         */
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);
        private final Direction[] faces;
        Plane(Direction... faces) { this.faces = faces; }
        @Override public boolean test(@Nullable Direction d) { return d != null && Arrays.asList(faces).contains(d); }
        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
