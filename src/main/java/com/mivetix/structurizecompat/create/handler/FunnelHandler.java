/*
 * Places Create funnels and chutes from a blueprint. It differs from the plain NBT handlers in one
 * place: the item list is computed by CreateRequirements from the world, position and block state
 * at the destination. Placement and the match check go through NbtPreservation with the
 * blueprint's block-entity tag unchanged. The class holds no fields, and handle applies no
 * rotation or mirror to the stored data.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.logistics.chute.AbstractChuteBlock;
import com.simibubi.create.content.logistics.funnel.AbstractFunnelBlock;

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
 * Placement handler for Create's funnels ({@link AbstractFunnelBlock}) and
 * chutes ({@link AbstractChuteBlock}).
 *
 * <p>Required items come from {@link CreateRequirements}; placement uses the
 * shared NBT-preserving defaults from {@link NbtPreservation}.
 */
public class FunnelHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Funnels and chutes share no class in this test, so both checks are needed; instanceof
        // also admits subclasses of either.
        return blockState.getBlock() instanceof AbstractFunnelBlock
            || blockState.getBlock() instanceof AbstractChuteBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // Blueprint data and the placement context are not passed on, so the result depends only
        // on what CreateRequirements reads for this world, position and state.
        return CreateRequirements.compute(world, pos, blockstate);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // The data is placed as captured and may be null; no orientation adjustment happens here.
        return NbtPreservation.placeBlock(world, pos, blockState, data);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the tag half of the tuple reaches NbtPreservation, and a missing tuple becomes null
        // NBT.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
