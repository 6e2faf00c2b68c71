// Stand-in for Create's com.simibubi.create.content.processing.burner.BlazeBurnerBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.processing.burner;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

// HEAT_LEVEL changes at run time; FACING is the orientation.
public class BlazeBurnerBlock extends Block implements EntityBlock {
    public enum HeatLevel { NONE, SMOULDERING, FADING, KINDLED, SEETHING }

    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final Property<HeatLevel> HEAT_LEVEL = Property.create("blaze", HeatLevel.class);

    public BlazeBurnerBlock() {
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(HEAT_LEVEL, HeatLevel.SMOULDERING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A plain SmartBlockEntity here, unlike Create's BlazeBurnerBlockEntity, which burns fuel
        // and updates HEAT_LEVEL; in this stub nothing changes it.
        return new SmartBlockEntity(pos, state);
    }
}
