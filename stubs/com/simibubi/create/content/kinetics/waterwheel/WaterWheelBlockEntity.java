// Stand-in for Create's com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WaterWheelBlockEntity extends KineticBlockEntity {
    public WaterWheelBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
