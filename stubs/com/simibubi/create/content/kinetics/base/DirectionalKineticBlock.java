// Stand-in for Create's com.simibubi.create.content.kinetics.base.DirectionalKineticBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class DirectionalKineticBlock extends KineticBlock {
    public static final Property<Direction> FACING = BlockStateProperties.FACING;

    public DirectionalKineticBlock() {
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }
}
