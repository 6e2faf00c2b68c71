/*
 * Handles any block that is a KineticBlock or a subclass of it. Required items come from
 * CreateRequirements. Placement passes the blueprint tag through the bracket transform and then
 * the scroll transform before NbtPreservation writes it, so both adjustments reach the world. The
 * completion check first asks PreserveRuntimeState and falls back to a state-and-NBT comparison
 * only when that fails. The logger is the only state, so each call depends only on its arguments
 * and the world.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.BracketTransform;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.PreserveRuntimeState;
import com.mivetix.structurizecompat.shared.RscScrollTransform;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.base.KineticBlock;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Placement handler for every Create {@link KineticBlock}.
 *
 * <p>Required items are computed by {@link CreateRequirements}. Before placement the
 * block entity data is adjusted for the placement rotation by {@link BracketTransform}
 * and {@link RscScrollTransform}, then written through {@link NbtPreservation}.
 */
public class KineticBlockHandler implements IPlacementHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(KineticBlockHandler.class);

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState) {
        final boolean result = blockState.getBlock() instanceof KineticBlock;
        if (result) {
            // Logged at debug level and only on a match, so rejected block states produce no
            // output.
            LOGGER.debug(
                "[StructurizeCompat] KineticBlockHandler.canHandle({}) at {} = TRUE",
                blockState.getBlock().getClass().getSimpleName(),
                pos.toShortString()
            );
        }
        return result;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState state,
        @Nullable final CompoundTag tileEntityData,
        @NotNull final IPlacementContext placementContext
    ) {
        // The tile entity data and the placement context are not forwarded, so the result depends
        // only on the block state and on whatever CreateRequirements reads from the world at this
        // position.
        return CreateRequirements.compute(world, pos, state);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag tileEntityData,
        @NotNull final IPlacementContext placementContext
    ) {
        // Adjust bracket data, then scroll values, for the placement rotation.
        final CompoundTag adjusted = BracketTransform.apply(
            tileEntityData,
            placementContext.getRotationMirror(),
            world,
            pos
        );
        // This takes the bracket-adjusted tag, not tileEntityData, so the bracket changes are
        // kept; it also receives the blueprint block state.
        final CompoundTag scrollAdjusted = RscScrollTransform.apply(
            adjusted,
            placementContext.getRotationMirror(),
            blockState
        );
        // Only the doubly adjusted tag reaches placement; the caller's tileEntityData is passed on
        // only through the two transforms.
        return NbtPreservation.placeBlock(world, pos, blockState, scrollAdjusted);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext
    ) {
        // A runtime-state match counts as complete without comparing the NBT.
        if (PreserveRuntimeState.matches(worldState, blueprintState, blockEntityData)) {
            // Returning here skips the NBT comparison entirely, so a block whose runtime state
            // matches is never held back by differing block entity data.
            return true;
        }
        // In this fallback the placement context is unused, so the blueprint tag is compared as
        // stored, without the rotation applied in handle; a null tuple yields a null tag.
        return NbtPreservation.doesWorldStateMatchBlueprintState(
            worldState,
            blueprintState,
            blockEntityData == null ? null : blockEntityData.getB());
    }
}
