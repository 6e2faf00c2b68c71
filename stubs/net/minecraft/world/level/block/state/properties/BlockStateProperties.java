// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (host; plain replacement, not the real class).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Direction.Axis> AXIS = Property.create("axis", Direction.Axis.class);
    public static final Property<Direction.Axis> HORIZONTAL_AXIS = Property.create("axis", Direction.Axis.class);
    public static final Property<Direction> FACING = Property.create("facing", Direction.class);
    /**
     * Any direction is allowed here, while the game's horizontal facing takes only the four
     * horizontal directions.
     */
    public static final Property<Direction> HORIZONTAL_FACING = Property.create("facing", Direction.class);
    public static final Property<Boolean> LIT = Property.create("lit", Boolean.class);
    public static final Property<Boolean> POWERED = Property.create("powered", Boolean.class);
    public static final Property<Boolean> WATERLOGGED = Property.create("waterlogged", Boolean.class);

    private BlockStateProperties() {
    }
}
