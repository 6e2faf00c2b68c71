/*
 * Placement handler for Create's Smart Observer. Costs come from CreateRequirements, and placement
 * hands the saved data unchanged to NbtPreservation. A position counts as built when
 * PreserveRuntimeState reports a match or, failing that, when NbtPreservation's comparison of
 * states and saved tag succeeds, so passing either test is enough.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.PreserveRuntimeState;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.redstone.smartObserver.SmartObserverBlock;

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

/** Smart Observer: a match on preserved runtime state counts as matching the blueprint. */
public class SmartObserverHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        return newState.getBlock() instanceof SmartObserverBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The cost depends only on the world, position and state; the saved data and context are
        // unused here.
        return CreateRequirements.compute(world, pos, state);
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // Unlike the requester and ticker handlers, no frequency adoption or tag edits happen
        // before placing.
        return NbtPreservation.placeBlock(world, pos, newState, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // The runtime check receives the full tuple, including the live block entity, and is tried
        // first. Only when it fails does the handler fall back to the tag-only comparison below.
        if (PreserveRuntimeState.matches(worldState, blueprintState, blockEntityData)) return true;
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
