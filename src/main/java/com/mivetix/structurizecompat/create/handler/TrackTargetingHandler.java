/*
 * Claims Create signals and track observers during a Structurize paste. Item cost and the
 * placed-state check go through NbtPreservation. Placement goes to TrackTargetingPlacement.place
 * with the paste's RotationMirror, which turns the TargetTrack offset in a copy of the data when
 * the paste turns, sets the block, and loads the data through Structurize's block-entity
 * placement.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.trains.observer.TrackObserverBlock;
import com.simibubi.create.content.trains.signal.SignalBlock;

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
 * Placement handler for Create's track-targeting blocks other than stations: signals and track
 * observers. Placed through {@link TrackTargetingPlacement}, so the track target turns with the
 * paste.
 */
public class TrackTargetingHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Only these two block classes are claimed by this handler.
        return blockState.getBlock() instanceof SignalBlock || blockState.getBlock() instanceof TrackObserverBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The cost follows the block state alone, whatever track the data targets.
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
        // place returns PASS without loading any data when the world refuses setBlock, and SUCCESS
        // once the data has been loaded.
        return TrackTargetingPlacement.place(world, pos, blockState, data, placementContext.getRotationMirror());
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // The match check sees the blueprint's compound, or null when no block-entity pair is
        // supplied.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
