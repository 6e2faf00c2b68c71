// Stand-in for Create's com.simibubi.create.content.kinetics.mechanicalArm.ArmBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.mechanicalArm;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ArmBlock extends KineticBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ArmBlockEntity(pos, state);
    }
}
