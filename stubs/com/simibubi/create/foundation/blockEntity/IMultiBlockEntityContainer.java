// Stand-in for Create's com.simibubi.create.foundation.blockEntity.IMultiBlockEntityContainer (outside mod; small own replacement, not the real class).
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IMultiBlockEntityContainer {
    BlockPos getController();

    void setController(BlockPos controller);

    boolean isController();

    void removeController(boolean keepContents);

    BlockEntity getControllerBE();
}
