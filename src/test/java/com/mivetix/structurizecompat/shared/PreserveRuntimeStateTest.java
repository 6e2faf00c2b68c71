/*
 * Checks PreserveRuntimeState.matches, which decides whether a world block still counts as the
 * blueprint block. A world state that differs only in a runtime property, such as the blaze
 * burner's heat level, is expected to match. A different facing, a block outside the tag (the
 * chest), a different block, a null tuple or a tuple with a null block entity each give false.
 */
package com.mivetix.structurizecompat.shared;

import static com.simibubi.create.content.processing.burner.BlazeBurnerBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class PreserveRuntimeStateTest {
    /**
     * The furnace block entity with an empty tag is shared by every helper call, so only the two
     * states vary. Its own furnace state need not agree with the states under test, because
     * burners are compared with it too.
     */
    static final Tuple<BlockEntity, CompoundTag> WITH_BLOCK_ENTITY =
        new Tuple<>(new BlockEntity(BlockPos.ZERO, Blocks.FURNACE.defaultBlockState()), new CompoundTag());

    static boolean matches(BlockState world, BlockState blueprint) {
        return PreserveRuntimeState.matches(world, blueprint, WITH_BLOCK_ENTITY);
    }

    @Test
    void tagOrientationAndBlockEntityEachRequired() {
        BlockState burner = AllBlocks.BLAZE_BURNER.getDefaultState();
        // SEETHING differs from the default heat level, yet the states still match.
        assertTrue(matches(burner.setValue(HEAT_LEVEL, HeatLevel.SEETHING), burner));
        assertFalse(matches(burner.setValue(FACING, Direction.EAST), burner));
        // Two identical chest states still fail, so equal states are not enough on their own.
        assertFalse(matches(Blocks.CHEST.defaultBlockState(), Blocks.CHEST.defaultBlockState()));
        assertFalse(matches(Blocks.SMOKER.defaultBlockState(), Blocks.FURNACE.defaultBlockState()));
        // A null tuple and a tuple whose block entity is null both reject, even for identical
        // burner states.
        assertFalse(PreserveRuntimeState.matches(burner, burner, null));
        assertFalse(PreserveRuntimeState.matches(burner, burner, new Tuple<>(null, new CompoundTag())));
    }
}
