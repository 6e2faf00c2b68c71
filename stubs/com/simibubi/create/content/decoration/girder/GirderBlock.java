// Stand-in for Create's com.simibubi.create.content.decoration.girder.GirderBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.decoration.girder;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

// X / Z: connected along that axis. rotate turns AXIS but leaves X / Z alone (the mod's mixin swaps them).
public class GirderBlock extends Block {
    public static final Property<Boolean> X = Property.create("x", Boolean.class);
    public static final Property<Boolean> Z = Property.create("z", Boolean.class);
    public static final Property<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public GirderBlock() {
        registerDefaultState(defaultBlockState().setValue(X, false).setValue(Z, false).setValue(AXIS, Direction.Axis.Y));
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return super.rotate(state, rotation);
    }
}
