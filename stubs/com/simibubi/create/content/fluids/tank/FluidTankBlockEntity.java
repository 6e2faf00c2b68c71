// Stand-in for Create's com.simibubi.create.content.fluids.tank.FluidTankBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.foundation.blockEntity.MultiBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankBlockEntity extends MultiBlockEntity {
    // Steam engines attached to this tank, counted by FluidTankBlock.updateBoilerState.
    public int engines;

    public FluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
