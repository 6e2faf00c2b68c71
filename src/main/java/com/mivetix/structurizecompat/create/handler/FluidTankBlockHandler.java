package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.api.connectivity.ConnectivityHandler;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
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
 * Placement handler for {@link FluidTankBlock} — Create's fluid tanks.
 *
 * <p>Before placing, any tank already at the destination is split out of its
 * multi-block via {@link ConnectivityHandler#splitMulti}. The blueprint data is
 * placed with {@code LastKnownPos} set to the destination, and on success the
 * new tank's controller is removed so the multi-block can form again.
 *
 * <p>See {@link NbtPreservation} for the shared placement logic.
 */
public class FluidTankBlockHandler implements IPlacementHandler
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FluidTankBlockHandler.class);

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        return blockState.getBlock() instanceof FluidTankBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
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
        // Pre-clean: split an existing tank at the destination out of its multi-block.
        if (world.getBlockEntity(pos) instanceof FluidTankBlockEntity existingTank)
        {
            // Splitting before placement detaches the old tank from its multi-block before its
            // block entity is replaced at this position.
            ConnectivityHandler.splitMulti(existingTank);
        }

        // Point `LastKnownPos` in the tile-entity NBT at the destination.
        CompoundTag patchedData = data;
        if (patchedData != null)
        {
            // The copy keeps the blueprint's own compound unchanged. Null data skips the
            // LastKnownPos patch entirely.
            patchedData = patchedData.copy();
            patchedData.put("LastKnownPos", NbtUtils.writeBlockPos(pos));
        }
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, blockState, patchedData, 67);

        // The controller is removed only after SUCCESS. On any other result, the tank at the
        // destination is left as placed.
        if (result == ActionProcessingResult.SUCCESS)
        {
            // Drop the placed tank's controller so the multi-block is formed anew.
            if (world.getBlockEntity(pos) instanceof FluidTankBlockEntity tank)
            {
                // Clearing the controller lets the new tank form a multi-block again with its
                // neighbours instead of keeping the blueprint's controller link.
                tank.removeController(true);
                LOGGER.debug("[StructurizeCompat] tank placed+healed at {} (deferred formMulti queued)", pos.toShortString());
            }
        }
        return result;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
