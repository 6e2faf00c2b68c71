// Stand-in for Create's com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WaterWheelBlock extends DirectionalKineticBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WaterWheelBlockEntity(pos, state);
    }
}
