/*
 * Places Create fluid pipes and axis pipes from a blueprint. The stored block-entity tag is first
 * passed through BracketTransform with the placement's rotation and mirror, and the result is
 * placed with NbtPreservation. The item list and the match check use the block state and the
 * captured tag with no orientation change. Only handle alters data, and inside it the transform
 * must come before placement. The class keeps no fields, so calls share no state.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.BracketTransform;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.fluids.pipes.AxisPipeBlock;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;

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
 * Placement handler for Create's fluid-pipe blocks:
 * {@link FluidPipeBlock} and {@link AxisPipeBlock}.
 *
 * <p>This handler:
 * <ul>
 *   <li>Works like {@link NbtPreservation}'s default for the pipe state + BE.
 *   <li>Calls {@link BracketTransform#apply} with the placement's rotation/mirror
 *       before placing, so the bracket data follows the structure's orientation.
 * </ul>
 */
public class FluidPipeBracketHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // FluidPipeBlock and AxisPipeBlock are tested separately, and instanceof lets subclasses
        // of either one match too.
        return blockState.getBlock() instanceof FluidPipeBlock || blockState.getBlock() instanceof AxisPipeBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The blueprint data is ignored here, so the item list depends only on the block state.
        return NbtPreservation.defaultRequiredItems(blockstate);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // This runs before placeBlock so that the placed block receives the reoriented tag. The
        // data may be null and is handed to apply without a check, together with the world and
        // position.
        final CompoundTag adjustedData = BracketTransform.apply(
            data, placementContext.getRotationMirror(), world, pos);
        // The transformed tag is placed here, not the original data argument.
        return NbtPreservation.placeBlock(world, pos, blockState, adjustedData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // The match check uses the blueprint's captured NBT, not the reoriented tag built in
        // handle. A null tuple is passed on as null NBT.
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
