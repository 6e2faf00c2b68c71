/*
 * Placement handler for Create's Redstone Requester. Item costs come from CreateRequirements using
 * only the world, position and state. Before placing, the saved block entity data is routed
 * through FreqAdoption together with the world, position, state and placement context. The
 * resulting tag, not the original, is what NbtPreservation places, and matching is delegated to
 * NbtPreservation using the saved tag alone.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.FreqAdoption;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlock;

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
 * Redstone Requester: item requirements come from CreateRequirements, and the saved NBT is
 * passed through FreqAdoption before placing.
 */
public class RedstoneRequesterHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        return newState.getBlock() instanceof RedstoneRequesterBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The saved data and placement context are not passed on, so they cannot change the cost.
        return CreateRequirements.compute(world, pos, state);
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // Adoption must run before placement so that the tag it returns is the one written with
        // the block; the raw blueprint tag is never placed directly.
        CompoundTag toUse = FreqAdoption.adopt(tileEntityData, world, pos, newState, placementContext);
        return NbtPreservation.placeBlock(world, pos, newState, toUse);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // Only the saved tag half of the tuple is compared and the live block entity is dropped. A
        // missing tuple becomes null, so the comparison runs without any saved data.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
