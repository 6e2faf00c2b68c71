/*
 * Claims every block in the preserve_runtime_state tag for Structurize, charges one item of that
 * block, sets the block with a full update and then loads the blueprint's block-entity data into
 * it, passing the paste's rotation and mirror along. A block already in the world counts as placed
 * when PreserveRuntimeState.matches accepts it or when its state equals the blueprint's exactly.
 * The handler has no fields, so the one instance that VanillaIntegration registers serves every
 * paste.
 */
package com.mivetix.structurizecompat.vanilla.handler;

import com.mivetix.structurizecompat.shared.PreserveRuntimeState;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Placement handler for blocks tagged {@code structurizecompat:preserve_runtime_state}.
 *
 * <p>The block is placed with its tile-entity data, and a world block whose runtime state has
 * changed still counts as placed (see {@link PreserveRuntimeState#matches}). Kept free of Create
 * classes, so it works without Create, which is why {@code NbtPreservation} is not used here.
 */
public class PreserveRuntimeStateHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Only the tag decides. The world and the position are never read.
        return blockState.is(PreserveRuntimeState.TAG);
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag tileEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        final Item item = blockState.getBlock().asItem();
        // A block with no item form gives Items.AIR here, and it is charged nothing rather than
        // one air stack.
        if (item == Items.AIR)
        {
            return Collections.emptyList();
        }
        // The block-entity data is not read, so stored contents add nothing to the cost; it is
        // always one item per block.
        return Collections.singletonList(new ItemStack(item, 1));
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag tileEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // When setBlock returns false, for example because the same state already stands there,
        // the result is PASS and no data is loaded.
        if (!world.setBlock(pos, blockState, Block.UPDATE_ALL))
        {
            return ActionProcessingResult.PASS;
        }
        // This step must come after setBlock, because setting the new state is what creates the
        // block entity that receives the data.
        PlacementHandlers.handleTileEntityPlacement(tileEntityData, world, pos, placementContext.getRotationMirror());
        return ActionProcessingResult.SUCCESS;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // The equality test accepts a world state identical to the blueprint's whatever matches
        // returns, so a freshly placed block whose state never changed still counts as placed.
        return PreserveRuntimeState.matches(worldState, blueprintState, blockEntityData) || worldState.equals(blueprintState);
    }
}
