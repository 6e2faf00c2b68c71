package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared placement for track-targeting blocks (stations, signals, track observers). Their block
 * entity stores the targeted track as the relative offset {@code TargetTrack}, which follows the
 * paste's rotation/mirror. The data is loaded through Structurize rather than
 * {@code NbtPreservation}.
 */
final class TrackTargetingPlacement
{
    private TrackTargetingPlacement()
    {
    }

    static IPlacementHandler.ActionProcessingResult place(
        final Level world,
        final BlockPos pos,
        final BlockState state,
        @Nullable final CompoundTag tileEntityData,
        @Nullable final RotationMirror rm)
    {
        // The copy keeps the blueprint's compound unchanged; no copy is made when nothing turns.
        CompoundTag adjusted = tileEntityData;
        if (adjusted != null && RelativeOffsetTransform.isActive(rm))
        {
            adjusted = adjusted.copy();
            RelativeOffsetTransform.rotateOffsetField(adjusted, "TargetTrack", rm);
        }
        if (!world.setBlock(pos, state, Block.UPDATE_ALL))
        {
            return IPlacementHandler.ActionProcessingResult.PASS;
        }
        PlacementHandlers.handleTileEntityPlacement(adjusted, world, pos, rm);
        return IPlacementHandler.ActionProcessingResult.SUCCESS;
    }
}
