// Stand-in for Create's com.simibubi.create.content.redstone.smartObserver.SmartObserverBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.redstone.smartObserver;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

// POWERED changes at run time; FACING is the orientation.
public class SmartObserverBlock extends Block implements EntityBlock {
    public static final Property<Direction> FACING = BlockStateProperties.FACING;
    public static final Property<Boolean> POWERED = BlockStateProperties.POWERED;

    public SmartObserverBlock() {
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A plain BlockEntity here, unlike Create's SmartObserverBlockEntity with its filter, so
        // this stub never sets POWERED itself.
        return new BlockEntity(pos, state);
    }
}
