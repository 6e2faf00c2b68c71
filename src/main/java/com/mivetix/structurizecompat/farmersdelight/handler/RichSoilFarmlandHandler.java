/*
 * Structurize placement handler for rich-soil farmland: canHandle claims a block state by its
 * block class, getRequiredItems prices it, handle places it and doesWorldStateMatchBlueprintState
 * compares world and blueprint. Both handle and the match check pass their data to
 * NbtPreservation. Nothing is kept between calls, so one instance can serve every position.
 */
package com.mivetix.structurizecompat.farmersdelight.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;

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

import vectorwing.farmersdelight.common.block.RichSoilFarmlandBlock;
import vectorwing.farmersdelight.common.registry.ModBlocks;

/**
 * Placement handler for Farmer's Delight's rich-soil farmland block.
 * <p>
 * Placement and block-entity data are delegated to {@link NbtPreservation}.
 * The required item is the rich soil block.
 */
public class RichSoilFarmlandHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState)
    {
        // The instanceof test also accepts subclasses, and it ignores all state properties, so
        // every variant of the block is claimed.
        return blockState.getBlock() instanceof RichSoilFarmlandBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        final @Nullable CompoundTag tileEntityData,
        final @NotNull IPlacementContext placementContext)
    {
        // One item is charged per block whatever the blueprint state or stored data holds, and the
        // context is not consulted.
        return Collections.singletonList(new ItemStack(ModBlocks.RICH_SOIL.get().asItem(), 1));
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        final @Nullable CompoundTag tileEntityData,
        final @NotNull IPlacementContext placementContext)
    {
        // Stored block-entity data goes through as given, null included; the placement context is
        // not used when placing.
        return NbtPreservation.placeBlock(world, pos, blockState, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldBlockState,
        final BlockState blueprintBlockState,
        final @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData,
        final @NotNull IPlacementContext placementContext)
    {
        // Only the tag half of the tuple is compared; a null tuple becomes null data, and the live
        // block entity and context are ignored.
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldBlockState,
            blueprintBlockState,
            blockEntityData == null ? null : blockEntityData.getB());
    }
}
