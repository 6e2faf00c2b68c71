// Stand-in for Create's com.simibubi.create.content.decoration.copycat.CopycatBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.decoration.copycat;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlockEntity extends SmartBlockEntity {
    public CopycatBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
