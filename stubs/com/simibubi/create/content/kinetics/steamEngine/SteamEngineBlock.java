// Stand-in for Create's com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

// FACING points away from the tank the engine sits on; the shaft is the block in front.
public class SteamEngineBlock extends Block implements EntityBlock {
    public static final Property<Direction> FACING = BlockStateProperties.FACING;

    public SteamEngineBlock() {
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmartBlockEntity(pos, state);
    }

    public static Direction getFacing(BlockState state) {
        return state.getValue(FACING);
    }

    public static BlockPos getShaftPos(BlockState state, BlockPos pos) {
        return pos.relative(getFacing(state));
    }

    // A plain or powered shaft whose axis is across the engine's facing.
    public static boolean isShaftValid(BlockState engine, BlockState shaft) {
        return (shaft.getBlock() instanceof ShaftBlock || shaft.getBlock() instanceof PoweredShaftBlock)
                && shaft.getValue(ShaftBlock.AXIS) != getFacing(engine).getAxis();
    }
}
