// Stand-in for Create's com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class RotatedPillarKineticBlock extends KineticBlock {
    public static final Property<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public RotatedPillarKineticBlock() {
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y));
    }
}
