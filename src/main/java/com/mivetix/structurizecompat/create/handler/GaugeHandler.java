package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.gauge.GaugeBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Placement handler for {@link GaugeBlock} and {@link DisplayLinkBlock}.
 *
 * <p>Both may store a relative offset to a paired target block in the
 * {@code TargetOffset} NBT. In {@link #handle}, right before placement, that
 * offset is rotated/mirrored with the structure. It applies only when:
 * <ul>
 *   <li>{@code data} carries a {@code TargetOffset} tag
 *   <li>the placement's rotation/mirror is active
 * </ul>
 */
public class GaugeHandler implements IPlacementHandler
{
    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState)
    {
        // Gauges and display links share this handler because both may carry a TargetOffset.
        return blockState.getBlock() instanceof GaugeBlock
            || blockState.getBlock() instanceof DisplayLinkBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world,
        final BlockPos pos,
        final BlockState blockstate,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // A block with no item maps to AIR. Such a block requests nothing, rather than asking for
        // an air stack.
        final Item item = blockstate.getBlock().asItem();
        if (item == Items.AIR)
        {
            return Collections.emptyList();
        }
        // Exactly one item is requested, whatever the NBT holds.
        return Collections.singletonList(new ItemStack(item, 1));
    }

    @Override
    public ActionProcessingResult handle(
        final Level world,
        final BlockPos pos,
        final BlockState blockState,
        @Nullable final CompoundTag data,
        @NotNull final IPlacementContext placementContext)
    {
        // Only TargetOffset is transformed. All other data is placed as stored.
        final CompoundTag adjusted = adjustForPlacement(data, placementContext.getRotationMirror());
        return NbtPreservation.placeBlock(world, pos, blockState, adjusted);
    }

    /**
     * Rotate/mirror the captured {@code TargetOffset} via
     * {@link RelativeOffsetTransform#rotateOffsetField}.
     * Returns the input untouched when the NBT carries no offset or the
     * rotation/mirror is inactive.
     */
    @Nullable
    private static CompoundTag adjustForPlacement(@Nullable final CompoundTag source, @Nullable final RotationMirror rm)
    {
        // Null data, an inactive transform or a missing TargetOffset returns the same instance
        // without copying. The tag type of TargetOffset is not checked here.
        if (source == null || !RelativeOffsetTransform.isActive(rm) || !source.contains("TargetOffset"))
        {
            return source;
        }
        // The offset is rotated in place, so the copy keeps the blueprint compound unchanged.
        final CompoundTag copy = source.copy();
        RelativeOffsetTransform.rotateOffsetField(copy, "TargetOffset", rm);
        return copy;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(
        final BlockState worldState,
        final BlockState blueprintState,
        @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
        @NotNull final IPlacementContext placementContext)
    {
        // Only the blueprint-side compound is compared. A null tuple becomes null data.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData != null ? blockEntityData.getB() : null);
    }
}
