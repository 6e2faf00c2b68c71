package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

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
 * Placement handler for all Create copycat blocks.
 *
 * <p>Copycats keep their mimicked block inside their block-entity NBT, so this
 * handler claims <em>every</em> {@link CopycatBlock} subclass:
 *
 * <ul>
 *   <li>{@link #canHandle} returns {@code true} for any copycat state.
 *   <li>{@link #getRequiredItems} returns the shared default item list.
 *   <li>{@link #handle} places the copycat together with the blueprint's
 *       block-entity NBT.
 *   <li>{@link #doesWorldStateMatchBlueprintState} delegates to
 *       {@link NbtPreservation}.
 * </ul>
 */
public class CreateCopycatHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Any subclass of CopycatBlock matches, so every copycat shape is claimed by this one
        // handler.
        return blockState.getBlock() instanceof CopycatBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The blueprint data is not passed on, so the block mimicked inside the NBT never adds to
        // the required items. Only the copycat's own item is counted.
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
        // Place with the blueprint's block-entity data so the mimicked block is kept.
        return NbtPreservation.placeBlock(world, pos, blockState, data);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the blueprint-side compound (getB) is compared. The world block entity in getA is
        // ignored, and a null tuple becomes null data.
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
