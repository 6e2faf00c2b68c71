// Stand-in for Create's com.simibubi.create.content.fluids.pipes.FluidPipeBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.fluids.pipes;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FluidPipeBlock extends Block implements EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmartBlockEntity(pos, state);
    }
}
