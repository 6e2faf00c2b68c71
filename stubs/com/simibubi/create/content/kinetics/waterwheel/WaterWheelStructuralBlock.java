// Stand-in for Create's com.simibubi.create.content.kinetics.waterwheel.WaterWheelStructuralBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.waterwheel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

// Filler around a large water wheel; FACING points towards the wheel. No item form.
public class WaterWheelStructuralBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.FACING;

    public WaterWheelStructuralBlock() {
        noItem();
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }
}
