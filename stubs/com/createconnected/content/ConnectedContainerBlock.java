// Stand-in for Create Connected's item silo / fluid vessel blocks (outside mod; small own replacement, not the real classes).
package com.createconnected.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ConnectedContainerBlock extends Block implements EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConnectedContainerBlockEntity(pos, state);
    }
}
