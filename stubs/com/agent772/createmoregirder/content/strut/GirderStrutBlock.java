// Stand-in for Create More Girder's com.agent772.createmoregirder.content.strut.GirderStrutBlock (outside mod; small own replacement, not the real class).
package com.agent772.createmoregirder.content.strut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Its block entity keeps whatever NBT it loads (the strut's links).
public class GirderStrutBlock extends Block implements EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntity(pos, state);
    }
}
