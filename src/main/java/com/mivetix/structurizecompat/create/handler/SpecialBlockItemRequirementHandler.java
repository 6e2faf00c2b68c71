/*
 * Catch-all placement handler for any block whose class implements Create's
 * SpecialBlockItemRequirement interface. CreateRequirements works out the item cost from the
 * world, position and state. Placement passes the saved block entity data unchanged to
 * NbtPreservation. Matching against the blueprint uses NbtPreservation's comparison of both states
 * and the saved tag.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;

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
 * Generic handler for blocks that implement Create's {@code SpecialBlockItemRequirement}.
 */
public class SpecialBlockItemRequirementHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        // Selection tests the block for the interface rather than a concrete class, so every block
        // type implementing it is claimed.
        return newState.getBlock() instanceof SpecialBlockItemRequirement;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        return CreateRequirements.compute(world, pos, state);
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        return NbtPreservation.placeBlock(world, pos, newState, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // The live block entity is discarded and only the saved tag is compared; a null tuple
        // becomes a null tag.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
