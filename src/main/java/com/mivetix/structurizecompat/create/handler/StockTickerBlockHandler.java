/*
 * Placement handler for Create's Stock Ticker that never replaces or removes a ticker already
 * standing at the target position. Such a ticker costs nothing, placement reports SUCCESS without
 * touching it, and removal skips it. Otherwise the default items are charged, the saved data
 * passes through FreqAdoption, and NbtPreservation places the block with the adopted tag. Matching
 * compares only block classes.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.FreqAdoption;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;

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
 * Passes the saved NBT through FreqAdoption before placing; a ticker already at the position
 * is kept and costs nothing.
 */
public class StockTickerBlockHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        return newState.getBlock() instanceof StockTickerBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The exact block class is compared, so an existing ticker is free whatever its state or
        // saved data.
        if (world.getBlockState(pos).getBlock().getClass() == state.getBlock().getClass()) return Collections.emptyList();
        return NbtPreservation.defaultRequiredItems(state);
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // This early return keeps the existing ticker and its data, and FreqAdoption does not run.
        if (world.getBlockState(pos).getBlock().getClass() == newState.getBlock().getClass()) {
            return IPlacementHandler.ActionProcessingResult.SUCCESS;
        }
        // The tag that FreqAdoption returns, not the raw blueprint tag, is written with the new
        // block.
        CompoundTag toUse = FreqAdoption.adopt(tileEntityData, world, pos, newState, placementContext);
        return NbtPreservation.placeBlock(world, pos, newState, toUse);
    }

    /** Leaves an existing ticker in place instead of removing it. */
    @Override
    public void handleRemoval(IStructureHandler handler, Level world, BlockPos pos, CompoundTag tileEntityData) {
        // Any StockTickerBlock, including a subclass, is kept; every other block gets the default
        // removal.
        if (world.getBlockState(pos).getBlock() instanceof StockTickerBlock) return;
        IPlacementHandler.super.handleRemoval(handler, world, pos, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // Properties and saved data are ignored, so a ticker with a different facing or setup
        // counts as built.
        return worldState.getBlock().getClass() == blueprintState.getBlock().getClass();
    }
}
