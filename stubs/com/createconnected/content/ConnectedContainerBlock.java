// Stand-in for Create Connected's item silo / fluid vessel blocks (outside mod; small own replacement, not the real classes).
package com.createconnected.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

// TOP / BOTTOM: no container of the same block above / below; kept by updateShape.
public class ConnectedContainerBlock extends Block implements EntityBlock {
    public static final Property<Boolean> TOP = Property.create("top", Boolean.class);
    public static final Property<Boolean> BOTTOM = Property.create("bottom", Boolean.class);

    public ConnectedContainerBlock() {
        registerDefaultState(defaultBlockState().setValue(TOP, true).setValue(BOTTOM, true));
    }

    @Override
    public BlockState updateShape(BlockState state, Direction dir, BlockState neighbour, Level level, BlockPos pos, BlockPos neighbourPos) {
        if (dir.getAxis() != Direction.Axis.Y) return state;
        return state.setValue(dir == Direction.UP ? TOP : BOTTOM, !neighbour.is(this));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConnectedContainerBlockEntity(pos, state);
    }
}
