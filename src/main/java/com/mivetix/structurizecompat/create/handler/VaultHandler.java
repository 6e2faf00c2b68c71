package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.api.connectivity.ConnectivityHandler;
import com.simibubi.create.content.logistics.vault.ItemVaultBlock;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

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

/**
 * Placement handler for {@link ItemVaultBlock} — Create's item vaults, handled like the fluid
 * tanks in {@link FluidTankBlockHandler}: an existing vault multi-block at the destination is
 * split, the block is placed with {@code LastKnownPos} set to the destination, and on success the
 * new vault's controller is dropped so the multi-block forms again.
 */
public class VaultHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        return blockState.getBlock() instanceof ItemVaultBlock;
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
        if (world.getBlockEntity(pos) instanceof ItemVaultBlockEntity existingVault)
        {
            ConnectivityHandler.splitMulti(existingVault);
        }

        // A copy, so the blueprint's own compound keeps its stored position.
        CompoundTag patchedData = data;
        if (patchedData != null)
        {
            patchedData = patchedData.copy();
            patchedData.put("LastKnownPos", NbtUtils.writeBlockPos(pos));
        }
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, blockState, patchedData, 67);

        if (result == ActionProcessingResult.SUCCESS && world.getBlockEntity(pos) instanceof ItemVaultBlockEntity vault)
        {
            vault.removeController(true);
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
