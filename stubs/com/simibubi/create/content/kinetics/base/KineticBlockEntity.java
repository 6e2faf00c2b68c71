// Stand-in for Create's com.simibubi.create.content.kinetics.base.KineticBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity {
    public KineticBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
