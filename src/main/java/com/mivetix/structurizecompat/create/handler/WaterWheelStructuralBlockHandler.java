/*
 * Places the structural cells that surround a large water wheel. The cells require no items,
 * because the centre block is claimed and charged by another handler. Placement and the
 * placed-state check reuse NbtPreservation, with the blueprint data passed through unchanged.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelStructuralBlock;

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
 * Placement handler for {@link WaterWheelStructuralBlock} — the cells around a large water wheel.
 * {@link LargeWaterWheelHandler} claims only the centre; these cells cost nothing, since the
 * wheel itself is paid for.
 */
public class WaterWheelStructuralBlockHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Matches by block class alone, so every state of the block is claimed.
        return blockState.getBlock() instanceof WaterWheelStructuralBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // An empty list, so however many cells a wheel has, the paste asks for materials only
        // through the centre's handler.
        return Collections.emptyList();
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The data goes to placeBlock as given; this handler applies no rotation of its own.
        return NbtPreservation.placeBlock(world, pos, blockState, data);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // The blueprint compound is taken from the pair when one is present; otherwise null is
        // compared.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
