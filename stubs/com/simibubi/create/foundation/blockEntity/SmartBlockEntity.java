// Stand-in for Create's com.simibubi.create.foundation.blockEntity.SmartBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SmartBlockEntity extends BlockEntity {
    public SmartBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void notifyUpdate() {
        setChanged();
        if (getLevel() != null) {
            getLevel().sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 3);
        }
    }
}
