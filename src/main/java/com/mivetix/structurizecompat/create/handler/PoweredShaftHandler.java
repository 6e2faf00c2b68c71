/*
 * Placement handler for Create powered shafts in Structurize blueprints. canHandle selects the
 * block, getRequiredItems always charges one plain shaft item, and handle strips the engine link
 * keys from a copy of the saved data before placing through NbtPreservation. The match check
 * accepts any powered shaft, or a plain shaft lying on the blueprint's axis.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlock;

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
 * Powered shafts are paid for with a regular Shaft item. Engine* NBT is stripped before placing,
 * and a plain shaft with the same axis counts as matching the blueprint.
 */
public class PoweredShaftHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState newState) {
        return newState.getBlock() instanceof PoweredShaftBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The cost ignores the state and the saved data, so every powered shaft position costs
        // exactly one shaft item.
        return Collections.singletonList(AllBlocks.SHAFT.asStack());
    }

    @Override
    public IPlacementHandler.ActionProcessingResult handle(Level world, BlockPos pos, BlockState newState, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        CompoundTag toUse = tileEntityData;
        // The copy is made only when EnginePos is present, and the caller's tag is left unchanged.
        // EnginePower and EngineType are removed in the same pass but do not trigger it on their
        // own. Null data goes straight to placement.
        if (toUse != null && toUse.contains("EnginePos")) {
            toUse = toUse.copy();
            toUse.remove("EnginePos");
            toUse.remove("EnginePower");
            toUse.remove("EngineType");
        }
        return NbtPreservation.placeBlock(world, pos, newState, toUse);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // Any powered shaft counts as a match, whatever its axis or saved data.
        if (worldState.getBlock() instanceof PoweredShaftBlock) return true;
        // A plain shaft matches only when both states carry the axis property: an X-axis shaft
        // matches an X-axis blueprint but not a Z-axis one. Every other block falls through to
        // false.
        if (worldState.getBlock() instanceof ShaftBlock && worldState.hasProperty(ShaftBlock.AXIS) && blueprintState.hasProperty(ShaftBlock.AXIS)) {
            return worldState.getValue(ShaftBlock.AXIS) == blueprintState.getValue(ShaftBlock.AXIS);
        }
        return false;
    }
}
