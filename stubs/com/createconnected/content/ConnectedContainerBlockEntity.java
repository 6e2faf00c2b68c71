// Stand-in for Create Connected's multiblock container block entities (outside mod; small own replacement, not the real classes).
package com.createconnected.content;

import com.simibubi.create.foundation.blockEntity.MultiBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// A Create multiblock container; Size/Length/Uninitialized and the rest stay in the kept NBT.
public class ConnectedContainerBlockEntity extends MultiBlockEntity {
    public ConnectedContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
