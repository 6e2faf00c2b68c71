package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.simibubi.create.content.logistics.packagePort.postbox.PostboxBlock;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Placement handler for Create's Postbox blocks.
 *
 * <p>A slot that already holds a block of the same class is treated as done: nothing is
 * required, placement is a no-op and removal is suppressed. Otherwise the target's relative
 * offset is rotated for the placement before the data is written by {@link NbtPreservation}.
 */
public class PostboxBlockHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState blockState) {
        return blockState.getBlock() instanceof PostboxBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(
        final Level world, final BlockPos pos, final BlockState blockState,
        @Nullable final CompoundTag compoundTag,
        @NotNull final IPlacementContext placementContext) {
        // Same-block-class slot needs nothing. See PackagerLinkBlockHandler.getRequiredItems.
        if (world.getBlockState(pos).getBlock().getClass() == blockState.getBlock().getClass()) {
            // Compared by exact class, so a subclass already in the world still requires the item.
            return Collections.emptyList();
        }
        return NbtPreservation.defaultRequiredItems(blockState);
    }

    @Override
    public ActionProcessingResult handle(
        final Level world, final BlockPos pos, final BlockState blockState,
        @Nullable final CompoundTag compoundTag,
        @NotNull final IPlacementContext placementContext) {
        // Mirrors getRequiredItems, so a slot that needed no items is never placed over. The
        // existing postbox keeps its target.
        if (world.getBlockState(pos).getBlock().getClass() == blockState.getBlock().getClass()) {
            return ActionProcessingResult.SUCCESS;
        }
        // Only the Target offset is adjusted here. Everything else in the tag passes through
        // unchanged.
        final CompoundTag adjusted =
            adjustForPlacement(compoundTag, placementContext.getRotationMirror());
        return NbtPreservation.placeBlock(world, pos, blockState, adjusted);
    }

    /** Never removes an existing postbox at this position. */
    @Override
    public void handleRemoval(final IStructureHandler handler,
                              final Level world,
                              final BlockPos pos,
                              final CompoundTag tileEntityData) {
        final BlockState worldState = world.getBlockState(pos);
        // This uses instanceof, unlike the exact-class checks above, so any PostboxBlock subclass
        // is kept.
        if (worldState.getBlock() instanceof PostboxBlock) {
            return;
        }
        // Any other block falls through to the default removal.
        IPlacementHandler.super.handleRemoval(handler, world, pos, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(final BlockState worldState,
                                                     final BlockState blueprintState,
                                                     @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData,
                                                     @NotNull final IPlacementContext placementContext) {
        // State properties and NBT are ignored. Any block of exactly the blueprint's class counts
        // as a match.
        return worldState.getBlock().getClass() == blueprintState.getBlock().getClass();
    }

    /**
     * Rotate the {@code relative_pos} field of the source's {@code Target} compound by the
     * placement transform. Returns the source unchanged when it is {@code null} or the transform
     * is not active.
     */
    @Nullable
    private static CompoundTag adjustForPlacement(
        @Nullable final CompoundTag source,
        @Nullable final RotationMirror rotationMirror) {
        // When the transform is inactive, the source itself is returned uncopied, so callers must
        // not mutate it.
        if (source == null || !RelativeOffsetTransform.isActive(rotationMirror)) {
            return source;
        }

        // Copy first so the blueprint's own tag is never modified.
        final CompoundTag copy = source.copy();
        // Without a Target compound the copy is returned unchanged. It is still a new instance.
        if (copy.contains("Target", Tag.TAG_COMPOUND)) {
            RelativeOffsetTransform.rotateOffsetField(
                copy.getCompound("Target"), "relative_pos", rotationMirror);
        }
        return copy;
    }
}
