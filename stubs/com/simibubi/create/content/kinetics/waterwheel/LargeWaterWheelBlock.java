// Stand-in for Create's com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LargeWaterWheelBlock extends RotatedPillarKineticBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WaterWheelBlockEntity(pos, state);
    }
}
