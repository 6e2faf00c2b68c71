// Stand-in for Create's com.simibubi.create.content.redstone.smartObserver.SmartObserverBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.redstone.smartObserver;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SmartObserverBlock extends Block implements EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntity(pos, state);
    }
}
