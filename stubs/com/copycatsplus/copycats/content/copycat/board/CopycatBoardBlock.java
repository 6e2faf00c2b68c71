// Stand-in for Copycats+'s com.copycatsplus.copycats.content.copycat.board.CopycatBoardBlock (outside mod; small own replacement, not the real class).
package com.copycatsplus.copycats.content.copycat.board;

import com.copycatsplus.copycats.foundation.copycat.ICopycatBlock;
import com.copycatsplus.copycats.foundation.copycat.multistate.MultiStateCopycatBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBoardBlock extends Block implements ICopycatBlock, EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MultiStateCopycatBlockEntity(pos, state);
    }
}
