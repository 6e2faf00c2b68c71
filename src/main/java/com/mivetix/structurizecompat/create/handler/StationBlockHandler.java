/*
 * Placement handler for Create train stations that never replaces or removes a station already
 * standing at the target position. Such a station costs nothing, is reported as placed without
 * touching it, and is skipped on removal. A station counts as matching whenever the block classes
 * are equal. Any other case is charged the default items and placed through
 * TrackTargetingPlacement, using the context's rotation and mirror.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.simibubi.create.content.trains.station.StationBlock;

import java.util.Collections;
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
 * Places stations through TrackTargetingPlacement; a station already at the position is kept
 * and costs nothing.
 */
public class StationBlockHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        return newState.getBlock() instanceof StationBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The test compares exact block classes, not states, so an existing station with another
        // facing or other data still makes the position free.
        if (world.getBlockState(pos).getBlock().getClass() == state.getBlock().getClass()) return Collections.emptyList();
        return NbtPreservation.defaultRequiredItems(state);
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // Returning SUCCESS here leaves the existing station and its block entity data untouched
        // rather than overwriting them with the blueprint's data.
        if (world.getBlockState(pos).getBlock().getClass() == newState.getBlock().getClass()) {
            return IPlacementHandler.ActionProcessingResult.SUCCESS;
        }
        // Rotation and mirror are forwarded so that the saved track target can be placed in the
        // blueprint's orientation.
        return TrackTargetingPlacement.place(world, pos, newState, tileEntityData, placementContext.getRotationMirror());
    }

    /** Leaves an existing station in place instead of removing it. */
    @Override
    public void handleRemoval(IStructureHandler handler, Level world, BlockPos pos, CompoundTag tileEntityData) {
        // An instanceof check is used, so any StationBlock subclass is kept as well; every other
        // block goes through the default removal.
        if (world.getBlockState(pos).getBlock() instanceof StationBlock) return;
        IPlacementHandler.super.handleRemoval(handler, world, pos, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // Properties and saved data are ignored, so a station with a different facing or setup
        // still counts as built.
        return worldState.getBlock().getClass() == blueprintState.getBlock().getClass();
    }
}
