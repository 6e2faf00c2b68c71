// Stand-in for Create's com.simibubi.create.content.fluids.pipes.AxisPipeBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.fluids.pipes;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class AxisPipeBlock extends Block implements EntityBlock {
    public static final Property<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public AxisPipeBlock() {
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y));
    }

    /**
     * This stub's block entity is a plain SmartBlockEntity, while Create's axis pipe uses a
     * FluidPipeBlockEntity.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmartBlockEntity(pos, state);
    }
}
