/*
 * Lets Structurize build Create flap displays with no special data handling. The class check
 * claims the block, and the other three methods pass straight to NbtPreservation. The item list
 * depends only on the block state. Placement writes the blueprint's block-entity tag exactly as
 * captured, with no rotation or mirror step. The match check compares against that same captured
 * tag. No fields are kept, so each call depends only on its own arguments.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;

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
 * Placement handler for {@link FlapDisplayBlock} — Create's flap display blocks.
 *
 * <p>Places the block together with the blueprint's block-entity NBT, using the
 * shared NBT-preserving defaults from {@link NbtPreservation}.
 */
public class FlapDisplayBlockHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // The instanceof test also accepts subclasses of FlapDisplayBlock and returns false for
        // every other block.
        return blockState.getBlock() instanceof FlapDisplayBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The world, position, blueprint data and context are all ignored, so the item list comes
        // from the block state alone.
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
        // The data goes to placement unchanged and may be null; the placement's rotation and
        // mirror are never applied to it.
        return NbtPreservation.placeBlock(world, pos, blockState, data);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the NBT half of the tuple is forwarded and its BlockEntity half is dropped; a null
        // tuple becomes null NBT.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
