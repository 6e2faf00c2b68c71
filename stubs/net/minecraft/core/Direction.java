// Stand-in for Minecraft's net.minecraft.core.Direction (host; plain replacement, not the real class).
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int get3DDataValue() { return ordinal(); }
    /**
     * Negative values wrap with floorMod here, so -1 gives EAST, while Minecraft takes the
     * absolute remainder, so -1 gives UP.
     */
    public static Direction from3DDataValue(int v) { return values()[Math.floorMod(v, 6)]; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    public AxisDirection getAxisDirection() { return x + y + z > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) {
        return fromStep(axis.choose(dir.getStep(), 0, 0), axis.choose(0, dir.getStep(), 0), axis.choose(0, 0, dir.getStep()));
    }

    private static Direction fromStep(int x, int y, int z) {
        for (Direction d : values()) if (d.x == x && d.y == y && d.z == z) return d;
        throw new IllegalArgumentException();
    }

    // A quarter turn clockwise as seen from the positive end of the axis (about Y: NORTH -> EAST).
    public Direction getClockWise(Axis axis) {
        return switch (axis) {
            case X -> fromStep(x, z, -y);
            case Y -> fromStep(-z, y, x);
            case Z -> fromStep(y, -x, z);
        };
    }

    public Direction getClockWise() { return getClockWise(Axis.Y); }

    public enum Axis {
        X, Y, Z;

        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) { this.step = step; }

        public int getStep() { return step; }
        public AxisDirection opposite() { return this == POSITIVE ? NEGATIVE : POSITIVE; }
    }
}
