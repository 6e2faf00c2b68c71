package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.FreqAdoption;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlock;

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
 * Placement handler for Create's Stock Link (packager link) blocks.
 *
 * <p>A slot that already holds a block of the same class is treated as done: nothing is
 * required, placement is a no-op and removal is suppressed. Otherwise the block entity data is
 * passed through {@link FreqAdoption#adopt} before being written by {@link NbtPreservation}.
 */
public class PackagerLinkBlockHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState) {
        return blockState.getBlock() instanceof PackagerLinkBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world, final BlockPos pos, final BlockState blockState,
        @Nullable final CompoundTag compoundTag,
        @NotNull final IPlacementContext placementContext) {
        // A block of the same class already sits here: nothing needs to be supplied.
        if (world.getBlockState(pos).getBlock().getClass() == blockState.getBlock().getClass()) {
            // Compared by exact class, not instanceof, so a subclass already in the world does not
            // count as this block.
            return Collections.emptyList();
        }
        return NbtPreservation.defaultRequiredItems(blockState);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world, final BlockPos pos, final BlockState blockState,
        @Nullable final CompoundTag compoundTag,
        @NotNull final IPlacementContext placementContext) {
        // Same block class already in place: leave the world block untouched.
        if (world.getBlockState(pos).getBlock().getClass() == blockState.getBlock().getClass()) {
            // The occupying link keeps its own data and state. The blueprint NBT and properties
            // are never applied to it.
            return ActionProcessingResult.SUCCESS;
        }
        // The tag written is whatever adopt returns, not the blueprint tag directly.
        final CompoundTag adopted =
            FreqAdoption.adopt(compoundTag, world, pos, blockState, placementContext);
        return NbtPreservation.placeBlock(world, pos, blockState, adopted);
    }

    @Override
    public void handleRemoval(final IStructureHandler handler,
                              final Level world,
                              final BlockPos pos,
                              final CompoundTag tileEntityData) {
        // Never remove an existing Stock Link at this position.
        final BlockState worldState = world.getBlockState(pos);
        // This uses instanceof, unlike the class checks above, so any PackagerLinkBlock subclass
        // is kept too.
        if (worldState.getBlock() instanceof PackagerLinkBlock) {
            return;
        }
        // Any other block falls through to the default removal.
        IPlacementHandler.super.handleRemoval(handler, world, pos, tileEntityData);
    }

    /**
     * State properties and NBT are ignored. Any block of exactly the blueprint's class counts as a
     * match, so a differing facing is never corrected.
     */
    @Override
    public boolean doesWorldStateMatchBlueprintState(final BlockState worldState,
                                                     final BlockState blueprintState,
                                                     @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
                                                     @NotNull final IPlacementContext placementContext) {
        // Match on block class only.
        return worldState.getBlock().getClass() == blueprintState.getBlock().getClass();
    }
}
