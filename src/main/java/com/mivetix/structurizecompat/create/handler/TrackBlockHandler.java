/*
 * Places Create train track blocks during a Structurize paste. canHandle claims any TrackBlock,
 * and the item cost and the placed-state check are delegated to NbtPreservation. handle first
 * turns the block entity's bezier connection data by the paste's RotationMirror, then places the
 * block with that adjusted data.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.BezierConnectionTransform;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.trains.track.TrackBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Placement handler for {@link TrackBlock} — Create's train tracks.
 *
 * <p>The bezier {@code Connections} in the block entity are turned with the paste by
 * {@link BezierConnectionTransform} before the shared {@link NbtPreservation} placement.
 */
public class TrackBlockHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Matches by block class, so any block extending TrackBlock is claimed as well.
        return blockState.getBlock() instanceof TrackBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The cost depends only on the block state; the blueprint data and the context play no
        // part in it.
        return NbtPreservation.defaultRequiredItems(blockState);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // Rotation comes first, so placeBlock receives connection data already in the pasted
        // orientation rather than the blueprint's own.
        final CompoundTag adjusted = BezierConnectionTransform.rotate(data, placementContext.getRotationMirror());
        return NbtPreservation.placeBlock(world, pos, blockState, adjusted);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the blueprint's compound from the pair is compared; when no pair is given, null is
        // passed in its place.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
